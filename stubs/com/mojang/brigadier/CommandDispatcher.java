// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses, runs and completes lines. Not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Adds a top-level literal; one already there of the same name gets the new children merged in. */
    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /**
     * Runs a parsed line. A line that did not parse to its end, or ends on a node with no command,
     * throws before anything runs.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.reader;
        if (reader.canRead() && parse.errors.size() == 1) throw parse.errors.get(0);
        if (reader.canRead() && parse.node != null) throw new CommandSyntaxException("Incorrect argument for command", reader);
        if (parse.node == null || parse.node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
        }
        return parse.node.getCommand().run(new CommandContext<>(parse.source, parse.arguments));
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(root, new StringReader(command), new ParseResults<>(source));
    }

    /** Tries the children worth trying at the reader; of the lines they parse, the first read furthest without errors wins. */
    private ParseResults<S> parse(CommandNode<S> node, StringReader input, ParseResults<S> soFar) {
        ParseResults<S> best = null;
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(input)) {
            StringReader reader = new StringReader(input);
            ParseResults<S> next;
            try {
                next = soFar.with(node, child, input.getCursor(), child.parse(reader), reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            if (reader.canRead(2)) {
                reader.skip();
                next = parse(child, reader, next);
            }
            if (best == null || next.rank() < best.rank()) best = next;
        }
        if (best != null) return best;
        soFar.reader = input;
        soFar.errors = errors;
        return soFar;
    }

    /**
     * What can be typed at the end of the line: each child of the node before the last word offers its
     * suggestions for that word (a literal its name when it starts with what was typed; an argument its
     * own provider, else its type's).
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader.getString();
        boolean inLast = parse.node != null && parse.end == input.length();
        CommandNode<S> parent = parse.node == null ? root : inLast ? parse.parent : parse.node;
        int start = parse.node == null ? 0 : inLast ? parse.start : parse.end + 1;
        CommandContext<S> context = new CommandContext<>(parse.source, parse.arguments);
        List<String> texts = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            try {
                for (Suggestion s : child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList()) {
                    texts.add(s.getText());
                }
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }
}

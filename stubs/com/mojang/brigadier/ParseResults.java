// Stand-in for Brigadier's ParseResults: how far a command line parsed, and the errors met. Not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    final S source;
    final Map<String, Object> arguments = new HashMap<>();
    /** The last node read (null if none), the node it is a child of, and the span of its text. */
    CommandNode<S> node, parent;
    int start, end;
    /** Where parsing stopped, and the errors of the children tried there. */
    StringReader reader;
    List<CommandSyntaxException> errors = List.of();

    ParseResults(S source) {
        this.source = source;
    }

    /** A copy that has also read node (a child of parent) from start up to the reader, with that value. */
    ParseResults<S> with(CommandNode<S> parent, CommandNode<S> node, int start, Object value, StringReader reader) {
        ParseResults<S> next = new ParseResults<>(source);
        next.arguments.putAll(arguments);
        if (value != null) next.arguments.put(node.getName(), value);
        next.node = node;
        next.parent = parent;
        next.start = start;
        next.end = reader.getCursor();
        next.reader = reader;
        return next;
    }

    /** Lower is better: read to the end first, then without errors. */
    int rank() {
        return (reader.canRead() ? 2 : 0) + (errors.isEmpty() ? 0 : 1);
    }
}

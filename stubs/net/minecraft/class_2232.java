// Stand-in for Minecraft's IdentifierArgumentType (class_2232): a namespace:path id argument. Not the real code.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2232 implements ArgumentType<class_2960> {
    /** identifier() */
    public static class_2232 method_9441() {
        return new class_2232();
    }

    /** getIdentifier(context, name) */
    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    /** Reads the characters an id may hold (a-z 0-9 _ : / . -); no namespace means minecraft. */
    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (reader.peek() >= 'a' && reader.peek() <= 'z' || "0123456789_:/.-".indexOf(reader.peek()) >= 0)) {
            reader.skip();
        }
        try {
            return class_2960.method_60654(reader.getString().substring(start, reader.getCursor()));
        } catch (IllegalArgumentException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid ID", reader);
        }
    }
}

// Stand-in for Minecraft's CommandManager (class_2170): owns the dispatcher and runs command lines. Not the real code.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import org.slf4j.LoggerFactory;

public class class_2170 {
    private final CommandDispatcher<class_2168> field_9832 = new CommandDispatcher<>();

    /**
     * CommandManager(environment, registryAccess). The stand-in has no vanilla commands; like Fabric,
     * it then fires CommandRegistrationCallback so mods register theirs.
     */
    public class_2170(class_5364 environment, class_7157 registryAccess) {
        CommandRegistrationCallback.EVENT.invoker().register(field_9832, registryAccess, environment);
    }

    /** literal(name) */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument(name, type) */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher() */
    public CommandDispatcher<class_2168> method_9235() {
        return field_9832;
    }

    /**
     * executeWithPrefix(source, command): drops a leading '/', parses and runs the line. A line that does not
     * parse is reported to the source with sendError, with the line Minecraft shows under it (up to ten
     * characters before the error, the rest, "<--[HERE]"), and nothing runs; so is a command that throws.
     */
    public void method_44252(class_2168 source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        try {
            field_9832.execute(field_9832.parse(command, source));
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            int end = Math.min(e.getInput().length(), e.getCursor());
            source.method_9213(class_2561.method_43470((end > 10 ? "..." : "")
                    + e.getInput().substring(Math.max(0, end - 10)) + "<--[HERE]"));
        } catch (Exception e) {
            LoggerFactory.getLogger("CommandManager").error("Command exception: /{}: {}", command, e.toString());
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }

    /** RegistrationEnvironment: which kind of server a command is registered for. */
    public enum class_5364 {
        /** ALL */
        field_25419
    }
}

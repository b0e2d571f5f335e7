// Stand-in for Brigadier's CommandSyntaxException: a command line that cannot be parsed or run. Not the real code.
// One class with the English message in place of Brigadier's exception types.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /** The error, at the reader's cursor. */
    public CommandSyntaxException(String message, StringReader reader) {
        super(message);
        this.input = reader.getString();
        this.cursor = reader.getCursor();
    }

    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}

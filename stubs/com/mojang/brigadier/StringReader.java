// Stand-in for Brigadier's StringReader: a cursor over a command line (unquoted words only). Not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Moves a cursor through a command line and reads whole numbers and true/false words from it;
 * readBoolean takes only an unquoted word, whereas Brigadier's reader also accepts a quoted
 * string.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this(other.string); cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    /** Reads what a number (digits . -) or, with word, an unquoted word (also letters _ +) may hold. */
    private String readWhile(boolean word) {
        int start = cursor;
        for (char c; canRead() && ((c = peek()) >= '0' && c <= '9' || c == '.' || c == '-'
                || word && (c == '_' || c == '+' || c < 128 && Character.isLetter(c))); ) skip();
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = readWhile(false);
        if (number.isEmpty()) throw new CommandSyntaxException("Expected integer", this);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid integer '" + number + "'", this);
        }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readWhile(true);
        if (value.isEmpty()) throw new CommandSyntaxException("Expected bool", this);
        if (value.equals("true") || value.equals("false")) return value.equals("true");
        cursor = start;
        throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + value + "'", this);
    }
}

// Stand-in for Minecraft's TextFieldWidget (class_342): one line of editable text with a cursor; takes typed characters and Backspace/Delete/arrows while focused. Not the real code.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    /** TextFieldWidget.text */
    private String field_2092 = "";
    private int maxLength = 32;
    private int cursor;
    private int firstCharacterIndex;
    private Consumer<String> changedListener;

    /** TextFieldWidget(textRenderer, x, y, width, height, text): the text is its narration label, not its content. */
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** TextFieldWidget.setChangedListener(listener): told the new text after each change. */
    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    /** TextFieldWidget.getText() */
    public String method_1882() { return field_2092; }

    /** TextFieldWidget.setText(text): cut to the maximum length, cursor at the end; the listener is told, as Minecraft does. */
    public void method_1852(String text) {
        this.field_2092 = text.length() > maxLength ? text.substring(0, maxLength) : text;
        method_1883(field_2092.length(), false);
        method_1874(text);
    }

    /** TextFieldWidget.setMaxLength(maxLength): a longer text is cut (and the listener told). */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (field_2092.length() > maxLength) {
            field_2092 = field_2092.substring(0, maxLength);
            method_1874(field_2092);
        }
    }

    /** TextFieldWidget.setCursor(cursor, shiftKeyPressed): the stand-in has no selection, so the flag is ignored. */
    public void method_1883(int cursor, boolean shiftKeyPressed) {
        this.cursor = Math.max(0, Math.min(cursor, field_2092.length()));
        method_52719(this.cursor);
    }

    /** TextFieldWidget.isActive(): visible, active and focused (the stand-in's fields are always editable). */
    public boolean method_20315() { return interactable() && method_25370(); }

    /** TextFieldWidget.getInnerWidth() */
    public int method_1859() { return method_25368() - 8; }

    /** TextFieldWidget.write(text): inserts at the cursor what is valid and fits in the maximum length. */
    public void method_1867(String text) {
        int room = maxLength - field_2092.length();
        if (room <= 0) return;
        String clean = stripInvalidChars(text);
        if (clean.length() > room) {
            if (Character.isHighSurrogate(clean.charAt(room - 1))) room--;
            clean = clean.substring(0, room);
        }
        field_2092 = new StringBuilder(field_2092).insert(cursor, clean).toString();
        method_1883(cursor + clean.length(), false);
        method_1874(field_2092);
    }

    /** TextFieldWidget.eraseCharacters(offset): a negative offset erases before the cursor, a positive one after it. */
    public void method_1878(int offset) {
        if (field_2092.isEmpty()) return;
        int to = Math.max(0, Math.min(field_2092.length(), cursor + offset));
        int start = Math.min(to, cursor), end = Math.max(to, cursor);
        if (start == end) return;
        field_2092 = new StringBuilder(field_2092).delete(start, end).toString();
        method_1883(start, false);
        method_1874(field_2092);
    }

    /** TextFieldWidget.onChanged(newText) */
    private void method_1874(String newText) {
        if (changedListener != null) changedListener.accept(newText);
    }

    /** TextFieldWidget.updateFirstCharacterIndex(cursor): scrolls so the cursor stays in view. */
    private void method_52719(int cursor) {
        if (firstCharacterIndex > field_2092.length()) firstCharacterIndex = field_2092.length();
        if (cursor < firstCharacterIndex) firstCharacterIndex = cursor;
        while (firstCharacterIndex < cursor
                && textRenderer.method_1727(field_2092.substring(firstCharacterIndex, cursor)) > method_1859()) {
            firstCharacterIndex++;
        }
    }

    /** TextFieldWidget.charTyped(input): a valid character is written while active. */
    @Override
    public boolean method_25400(class_11905 input) {
        if (!method_20315() || !input.method_74227()) return false;
        method_1867(input.method_74226());
        return true;
    }

    /** TextFieldWidget.keyPressed(input): Backspace, Delete, Left, Right, Home and End while active; Enter is not its business. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (!method_20315()) return false;
        switch (input.method_74228()) {
            case class_11908.BACKSPACE -> method_1878(-1);
            case class_11908.DELETE -> method_1878(1);
            case class_11908.LEFT -> method_1883(cursor - 1, false);
            case class_11908.RIGHT -> method_1883(cursor + 1, false);
            case class_11908.HOME -> method_1883(0, false);
            case class_11908.END -> method_1883(field_2092.length(), false);
            default -> { return false; }
        }
        return true;
    }

    /** TextFieldWidget.onClick(click, doubled): puts the cursor at the clicked character. */
    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        int dx = (int) Math.floor(click.comp_4798()) - method_46426() - 4;
        String visible = textRenderer.method_27523(field_2092.substring(firstCharacterIndex), method_1859());
        method_1883(textRenderer.method_27523(visible, dx).length() + firstCharacterIndex, false);
    }

    /**
     * TextFieldWidget.renderWidget(...): a black box with a grey border (white while focused), the visible part of
     * the text in light grey with a shadow, and while focused a cursor (drawn as a fill, not as text; it does not blink).
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        context.method_25294(x, y, x + w, y + h, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF000000);
        int color = 0xFFE0E0E0;
        int tx = x + 4;
        int ty = y + (h - 8) / 2;
        String visible = textRenderer.method_27523(field_2092.substring(firstCharacterIndex), method_1859());
        context.method_51433(textRenderer, visible, tx, ty, color, true);
        if (method_25370()) {
            int before = Math.max(0, Math.min(visible.length(), cursor - firstCharacterIndex));
            int cx = tx + textRenderer.method_1727(visible.substring(0, before));
            if (cursor < field_2092.length() || field_2092.length() >= maxLength) {
                context.method_25294(cx, ty - 1, cx + 1, ty + 1 + textRenderer.field_2000, 0xFFD0D0D0);
            } else {
                context.method_25294(cx, ty + 7, cx + 5, ty + 8, color);
            }
        }
    }

    /** Minecraft's StringHelper.stripInvalidChars: drops control characters, DEL and the section sign. */
    private static String stripInvalidChars(String s) {
        StringBuilder sb = new StringBuilder();
        s.codePoints().filter(c -> c >= 32 && c != 127 && c != 167).forEach(sb::appendCodePoint);
        return sb.toString();
    }
}

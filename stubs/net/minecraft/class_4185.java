// Stand-in for Minecraft's ButtonWidget (class_4185): a button pressed by a left click or by Enter/Space while focused. Not the real code.
package net.minecraft;

public class class_4185 extends class_339 {
    /** ButtonWidget.onPress */
    protected final class_4241 field_22767;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.field_22767 = onPress;
    }

    /** ButtonWidget.builder(message, onPress) */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** PressableWidget.onPress(input): runs the button's action. */
    public void method_25306(class_11907 input) {
        field_22767.onPress(this);
    }

    /** PressableWidget.onClick(click, doubled) */
    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        method_25306(click);
    }

    /** PressableWidget.keyPressed(input): Enter or Space presses a visible, active button. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (!interactable() || !input.method_74229()) return false;
        method_25306(input);
        return true;
    }

    /** PressableWidget.renderWidget(...): a grey box (lighter when hovered or focused, dark when inactive) with the message centred. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        boolean lit = field_22763 && (method_49606() || method_25370());
        int border = !field_22763 ? 0xFF000000 : lit ? 0xFFFFFFFF : 0xFF000000;
        int face = !field_22763 ? 0xFF2C2C2C : lit ? 0xFF8A8A8A : 0xFF6E6E6E;
        context.method_25294(x, y, x + w, y + h, border);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, face);
        class_327 font = class_310.method_1551().field_1772;
        String text = field_22754 == null ? "" : field_22754.getString();
        if (font.method_1727(text) > w - 4) text = font.method_27523(text, w - 4);
        int color = field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0;
        context.method_51433(font, text, x + (w - font.method_1727(text)) / 2, y + (h - 8) / 2, color, true);
    }

    /** ButtonWidget.PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** ButtonWidget.Builder: 150 x 20 at 0,0 unless told otherwise. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** Builder.dimensions(x, y, width, height) */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** Builder.build() */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}

// Stand-in for Minecraft's Click (class_11909, 1.21.9+; Mojang's MouseButtonEvent): where the pointer is (scaled GUI coordinates) and which button. Not the real code.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) implements class_11907 {
    /** Click.button() */
    public int method_74245() { return comp_4800.comp_4801(); }

    /** AbstractInput.getKeycode(): for a click, its button. */
    @Override public int method_74228() { return method_74245(); }
}

// Stand-in for Minecraft's SoundEvent (class_3414). Not the real code.
package net.minecraft;

/**
 * Lacks the optional fixed range that Minecraft's SoundEvent carries.
 */
public record class_3414(class_2960 comp_3319) {
    /** SoundEvent.of(id) */
    public static class_3414 method_47908(class_2960 id) {
        return new class_3414(id);
    }
}

// Stand-in for Minecraft's MouseInput (class_11910, 1.21.9+; Mojang's MouseButtonInfo): a mouse button and the modifier keys held. Not the real code.
package net.minecraft;

/** The second component's intermediary name was not found; it keeps a readable name. */
public record class_11910(int comp_4801, int modifiers) {
}

// Stand-in for Minecraft's SoundCategory (class_3419): the categories the project and the stand-in client use. Not the real code.
package net.minecraft;

public enum class_3419 {
    /** SoundCategory.BLOCKS */
    field_15245("block"),
    /** SoundCategory.PLAYERS: what a player's own sounds play in. */
    field_15248("player");

    private final String name;

    class_3419(String name) { this.name = name; }

    /** SoundCategory.getName() */
    public String method_14840() { return name; }
}

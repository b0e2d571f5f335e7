// Stand-in for Minecraft's CharInput (class_11905, 1.21.9+; Mojang's CharacterEvent): one typed character (a code point). Not the real code.
package net.minecraft;

public record class_11905(int comp_4793, int comp_4794) {
    /** CharInput.asString() */
    public String method_74226() { return Character.toString(comp_4793); }

    /** CharInput.isValidChar(): not a control character, DEL or the section sign, as Minecraft's StringHelper.isValidChar. */
    public boolean method_74227() { return comp_4793 >= 32 && comp_4793 != 127 && comp_4793 != 167; }
}

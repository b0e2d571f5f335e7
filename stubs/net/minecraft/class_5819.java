// Stand-in for Minecraft's Random (class_5819): a java.util.Random inside. Not the real code (Minecraft's is an interface).
package net.minecraft;

public final class class_5819 {
    private final java.util.Random random;

    private class_5819(long seed) { this.random = new java.util.Random(seed); }

    /** Random.create() */
    public static class_5819 method_43047() {
        return new class_5819(System.nanoTime());
    }
}

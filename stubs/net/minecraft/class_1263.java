// Stand-in for Minecraft's Inventory (class_1263). Not the real code.
package net.minecraft;

public interface class_1263 {
    /** Inventory.size() */
    int method_5439();
    /** Inventory.getStack(slot) */
    class_1799 method_5438(int slot);
    /** Inventory.setStack(slot, stack) */
    void method_5447(int slot, class_1799 stack);
    /** Inventory.markDirty() */
    void method_5431();
    /** Inventory.isValid(slot, stack) */
    default boolean method_5437(int slot, class_1799 stack) { return true; }
}

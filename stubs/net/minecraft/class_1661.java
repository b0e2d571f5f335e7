// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0..8 the hotbar), then 4 armor slots and the offhand. Not the real code.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    /** PlayerInventory.MAIN_SIZE */
    public static final int field_30638 = 36;
    private static final int SIZE = field_30638 + 4 + 1;

    public final class_1657 player;
    private final class_1799[] slots = new class_1799[SIZE];
    private int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(slots, class_1799.field_8037);
    }

    @Override public int method_5439() { return SIZE; }
    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < SIZE ? slots[slot] : class_1799.field_8037; }
    @Override public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }
    /**
     * markDirty does nothing here; Minecraft's PlayerInventory adds one to its change count.
     */
    @Override public void method_5431() {}

    /** PlayerInventory.setSelectedSlot(slot) */
    public void method_61496(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Invalid selected slot");
        this.selectedSlot = slot;
    }

    /** PlayerInventory.getMainHandStack() */
    public class_1799 method_7391() { return slots[selectedSlot]; }

    /** PlayerInventory.getEmptySlot() */
    public int method_7376() {
        for (int i = 0; i < field_30638; i++) if (slots[i].method_7960()) return i;
        return -1;
    }

    /** PlayerInventory.getOccupiedSlotWithRoomForStack(stack): the main hand first, then the main slots. */
    public int method_7390(class_1799 stack) {
        // Minecraft checks the offhand slot, 40, next; this stub goes straight to the main slots.
        if (canStackAddMore(slots[selectedSlot], stack)) return selectedSlot;
        for (int i = 0; i < field_30638; i++) if (canStackAddMore(slots[i], stack)) return i;
        return -1;
    }

    private static boolean canStackAddMore(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.method_31577(existing, stack) && existing.method_7946()
                && existing.method_7947() < existing.method_7914();
    }

    /** PlayerInventory.insertStack(stack): merges into stacks with room, then fills empty main slots; the stack keeps what is left. */
    public boolean method_7394(class_1799 stack) {
        // Minecraft, unlike this stub, empties the stack and returns true for a player in creative
        // mode when the stack does not fit.
        if (stack.method_7960()) return false;
        if (stack.method_7963() && stack.method_7919() > 0) {
            int slot = method_7376();
            if (slot < 0) return false;
            slots[slot] = stack.method_7972();
            stack.method_7939(0);
            return true;
        }
        int before;
        do {
            before = stack.method_7947();
            stack.method_7939(method_7366(stack));
        } while (!stack.method_7960() && stack.method_7947() < before);
        return stack.method_7947() < before;
    }

    /** PlayerInventory.addStack(stack): puts what fits into one slot, answers the count left over. */
    private int method_7366(class_1799 stack) {
        int slot = method_7390(stack);
        if (slot < 0) slot = method_7376();
        if (slot < 0) return stack.method_7947();
        class_1799 existing = slots[slot];
        if (existing.method_7960()) {
            existing = stack.method_7972();
            existing.method_7939(0);
            slots[slot] = existing;
        }
        int room = Math.min(stack.method_7914(), existing.method_7914()) - existing.method_7947();
        int moved = Math.min(room, stack.method_7947());
        existing.method_7933(moved);
        return stack.method_7947() - moved;
    }
}

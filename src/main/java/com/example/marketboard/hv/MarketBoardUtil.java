/*
 * Counts, removes and inserts items in a player's inventory, reached through
 * class_3222.method_31548, with wrappers that fix the item to class_1802.field_8477. Removal
 * checks the summed count with countItem first, then drains matching slots in index order. The
 * rollback helpers copy every slot with snapshot before inserting through method_7394; if anything
 * is left over they write the copies back with restore and then call trySync. The canFit checks
 * only simulate placement over the main range and change nothing.
 */
package com.example.marketboard.hv;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

public final class MarketBoardUtil {

    private MarketBoardUtil() {}

    // ===========================
    // Generic item helpers
    // ===========================

    public static boolean hasItem(class_3222 p, class_1792 item, int amount) {
        if (item == null) return false;
        return countItem(p.method_31548(), item) >= amount;
    }

    public static int countItem(class_1661 inv, class_1792 item) {
        if (item == null) return 0;
        int total = 0;
        // Walks every slot up to method_5439, so the count can include slots past the main range
        // that canFitCountMainInventory stops at.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(item)) total += s.method_7947();
        }
        return total;
    }

    public static boolean removeItems(class_3222 p, class_1792 item, int amount) {
        if (item == null) return false;
        if (amount <= 0) return true;
        // The total check comes first, so a request for 70 against 64 present returns false before
        // any slot is touched.
        if (!hasItem(p, item, amount)) return false;

        class_1661 inv = p.method_31548();
        int toRemove = amount;

        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_31574(item)) continue;

            // Drains in index order: removing 70 from slots holding 64 and 10 takes 64, then 6,
            // leaving 4 in the second slot.
            int take = Math.min(toRemove, s.method_7947());
            s.method_7934(take);
            toRemove -= take;

            if (toRemove <= 0) return true;
        }
        return false;
    }

    // ===========================
    // Diamond helpers
    // ===========================

    public static boolean hasDiamonds(class_3222 p, int amount) {
        return hasItem(p, class_1802.field_8477, amount);
    }

    public static int countDiamonds(class_1661 inv) {
        return countItem(inv, class_1802.field_8477);
    }

    public static boolean removeDiamonds(class_3222 p, int amount) {
        if (amount <= 0) return true;
        return removeItems(p, class_1802.field_8477, amount);
    }

    // ===========================
    // Atomic “main inventory only” helpers
    // ===========================

    public static boolean canFullyInsertMainInventory(class_1661 inv, class_1799 stack) {
        if (stack == null || stack.method_7960()) return true;
        return canFitCountMainInventory(inv, stack, stack.method_7947());
    }

    public static boolean canFitItemMainInventory(class_1661 inv, class_1792 item, int amount) {
        if (item == null || amount <= 0) return true;
        // A one-item prototype supplies the per-stack limit and the merge identity, while the
        // amount is passed separately.
        class_1799 proto = new class_1799(item);
        return canFitCountMainInventory(inv, proto, amount);
    }

    public static boolean canFitDiamondsMainInventory(class_1661 inv, int amount) {
        return canFitItemMainInventory(inv, class_1802.field_8477, amount);
    }

    public static boolean insertStackAllOrRollbackMain(class_3222 p, class_1799 stack) {
        if (p == null || stack == null || stack.method_7960()) return true;

        class_1661 inv = p.method_31548();
        class_1799[] snap = snapshot(inv);

        // Inserts a copy so the caller's stack is not the one method_7394 works on; the check
        // below reads what is left in the copy.
        class_1799 toInsert = stack.method_7972();
        inv.method_7394(toInsert);

        if (toInsert.method_7960()) return true;

        // Leftovers mean a partial insert, so every slot is put back from the snapshot before the
        // sync.
        restore(inv, snap);
        trySync(p);
        return false;
    }

    public static boolean giveItemsAllOrRollbackMain(class_3222 p, class_1792 item, int amount) {
        if (p == null || item == null) return false;
        if (amount <= 0) return true;

        class_1661 inv = p.method_31548();
        class_1799[] snap = snapshot(inv);

        // A floor of 1 keeps the loop from stalling; 130 of an item stacking to 64 goes in as
        // chunks of 64, 64 and 2.
        int maxStack = Math.max(1, item.method_7882());
        int remaining = amount;

        while (remaining > 0) {
            int give = Math.min(maxStack, remaining);
            class_1799 st = new class_1799(item, give);
            inv.method_7394(st);

            // The snapshot predates the first chunk, so one failed chunk also undoes every chunk
            // already placed.
            if (!st.method_7960()) {
                restore(inv, snap);
                trySync(p);
                return false;
            }

            remaining -= give;
        }

        return true;
    }

    public static boolean giveDiamondsAllOrRollbackMain(class_3222 p, int amount) {
        return giveItemsAllOrRollbackMain(p, class_1802.field_8477, amount);
    }

    // ===========================
    // “insert or drop”
    // ===========================

    public static void giveOrDrop(class_3222 p, class_1799 stack) {
        if (stack.method_7960()) return;
        // Whatever method_7394 left in the stack goes to method_7328 instead of being discarded.
        boolean ok = p.method_31548().method_7394(stack);
        if (!ok && !stack.method_7960()) p.method_7328(stack, false);
    }

    // ===========================
    // Internals
    // ===========================

    private static class_1799[] snapshot(class_1661 inv) {
        class_1799[] snap = new class_1799[inv.method_5439()];
        for (int i = 0; i < inv.method_5439(); i++) snap[i] = inv.method_5438(i).method_7972();
        return snap;
    }

    private static void restore(class_1661 inv, class_1799[] snap) {
        for (int i = 0; i < snap.length; i++) inv.method_5447(i, snap[i]);
        inv.method_5431();
    }

    private static void trySync(class_3222 p) {
        try {
            // Any Throwable from the sync is swallowed, so the caller still gets the false result.
            p.field_7512.method_7623();
        } catch (Throwable ignored) {}
    }

    private static boolean canFitCountMainInventory(class_1661 inv, class_1799 prototype, int count) {
        if (prototype == null || count <= 0) return true;

        // Nothing is written: each empty slot absorbs up to a full stack, and each mergeable stack
        // absorbs its free space; 100 items stacking to 64, meeting an empty slot and then a
        // mergeable stack of 50, fit as 64 plus 36.
        int remaining = count;
        int maxPerStack = prototype.method_7914();
        int end = Math.min(inv.method_5439(), class_1661.field_30638); // 0..35 main inventory

        for (int i = 0; i < end; i++) {
            class_1799 cur = inv.method_5438(i);

            if (cur.method_7960()) {
                remaining -= Math.min(maxPerStack, remaining);
            } else if (canMerge(cur, prototype)) {
                int space = cur.method_7914() - cur.method_7947();
                if (space > 0) remaining -= Math.min(space, remaining);
            }

            if (remaining <= 0) return true;
        }

        return false;
    }

    /**
     * Empty slots, stacks for which method_7946 is false and full stacks are excluded before
     * method_31577 compares the two.
     */
    private static boolean canMerge(class_1799 existing, class_1799 incoming) {
        if (existing.method_7960()) return false;
        if (!existing.method_7946()) return false;
        if (existing.method_7947() >= existing.method_7914()) return false;
        return class_1799.method_31577(existing, incoming);
    }
}

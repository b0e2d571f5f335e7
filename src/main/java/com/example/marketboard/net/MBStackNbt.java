/*
 * Converts an item stack to and from an NBT compound through class_1799.field_24671, using ops
 * from class_6903.method_46632 so that registry data is available. Any failure becomes a logged
 * error and an empty result rather than a thrown exception.
 */
package com.example.marketboard.net;

import com.example.marketboard.MarketBoardMod;
import com.mojang.serialization.DataResult;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_6903;
import net.minecraft.class_7225;

/**
 * Encodes and decodes an ItemStack as an NBT compound (with registry context).
 */
public final class MBStackNbt {
    private MBStackNbt() {}

    /**
     * Returns an empty class_2487 both on failure and when the encoded element is not a compound,
     * so callers cannot tell either case from an empty stack's result.
     */
    public static class_2487 encode(class_1799 stack, class_7225.class_7874 registries) {
        try {
            var ops = class_6903.method_46632(class_2509.field_11560, registries);
            DataResult<class_2520> res = class_1799.field_24671.encodeStart(ops, stack);
            class_2520 el = res.getOrThrow(err -> new IllegalStateException("ItemStack encode failed: " + err));
            return (el instanceof class_2487 c) ? c : new class_2487();
        } catch (Throwable t) {
            MarketBoardMod.LOGGER.error("Failed to encode ItemStack to NBT", t);
            return new class_2487();
        }
    }

    /**
     * A null tag returns class_1799.field_8037 without logging, and a parse failure is logged and
     * returns the same value. Catching Throwable also swallows Errors.
     */
    public static class_1799 decode(class_2487 tag, class_7225.class_7874 registries) {
        if (tag == null) return class_1799.field_8037;
        try {
            var ops = class_6903.method_46632(class_2509.field_11560, registries);
            return class_1799.field_24671
                    .parse(ops, tag)
                    .getOrThrow(err -> new IllegalStateException("ItemStack decode failed: " + err));
        } catch (Throwable t) {
            MarketBoardMod.LOGGER.error("Failed to decode ItemStack from NBT", t);
            return class_1799.field_8037;
        }
    }
}

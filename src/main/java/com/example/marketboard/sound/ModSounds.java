/*
 * Makes four sound events under the mod's namespace when the class loads. register() adds each one
 * to the registry in class_7923.field_41172 under the id it was made with.
 */
package com.example.marketboard.sound;

import com.example.marketboard.MarketBoardMod;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSounds {
    private ModSounds() {}

    public static final class_3414 HV_HI = of("hv_hi");
    public static final class_3414 HV_BUY = of("hv_buy");
    public static final class_3414 HV_BYE = of("hv_bye");
    public static final class_3414 MARKET_BOARD_LOOP = of("market_board_loop");

    private static class_3414 of(String path) {
        return class_3414.method_47908(class_2960.method_60655(MarketBoardMod.MODID, path));
    }

    public static void register() {
        // Only the sounds in this array are registered, so a new constant must be added here too.
        for (class_3414 sound : new class_3414[]{HV_HI, HV_BUY, HV_BYE, MARKET_BOARD_LOOP}) {
            class_2378.method_10230(class_7923.field_41172, sound.comp_3319(), sound);
        }
    }
}

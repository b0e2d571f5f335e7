/*
 * Registers the mod's networking, sounds, blocks and commands once at startup, then hooks three
 * server events. A per-tick callback and a server-stopping callback both go to
 * MarketBoardAutoSave. A block-break check lets the break go ahead for any block outside
 * ModBlocks.allBoardsAny(). For board blocks, it allows the break only when isOp2 accepts the
 * player. isOp2 tests server-side players against the shared OP2_PERMISSION value.
 */
package com.example.marketboard;

import com.example.marketboard.block.ModBlocks;
import com.example.marketboard.command.MarketBoardCommands;
import com.example.marketboard.command.MarketBoardPlusCommands;
import com.example.marketboard.hv.MarketBoardAutoSave;
import com.example.marketboard.net.MarketBoardNetworking;
import com.example.marketboard.net.MarketBoardPlusNetworking;
import com.example.marketboard.sound.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_12087;
import net.minecraft.class_12094;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketBoardMod implements ModInitializer {

    public static final String MODID = "marketboard";
    /**
     * Shared logger named MarketBoard, used here for the startup message; MODID holds the mod
     * identifier string.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("MarketBoard");

    // OP level 2 required to break any board block (Market Board / Market Board+).
    private static final class_12087 OP2_PERMISSION =
            new class_12087.class_12089(class_12094.method_75027(2));

    @Override
    public void onInitialize() {
        MarketBoardNetworking.register();
        MarketBoardPlusNetworking.register();
        ModSounds.register();

        // --- HV blocks ---
        ModBlocks.register();

        // --- Commands ---
        MarketBoardCommands.register();
        MarketBoardPlusCommands.register();

        // --- Auto-save tick ---
        ServerTickEvents.END_SERVER_TICK.register(MarketBoardAutoSave::tick);

        // --- Save all HVs when the server stops ---
        ServerLifecycleEvents.SERVER_STOPPING.register(MarketBoardAutoSave::save);

        // --- Mining protection: any Market Board block (Market Board / Market Board+,
        //     controllers and structure parts) can only be broken by OP level 2+. ---
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> {
            // Returning true lets the break proceed, so blocks outside the board set are never
            // blocked by this hook.
            if (!ModBlocks.allBoardsAny().contains(state.method_26204())) return true;
            if (isOp2(player)) return true;
            // The denial message is sent only when world.method_8608() is false, but the break is
            // refused in both cases.
            if (!world.method_8608()) {
                player.method_7353(class_2561.method_43470("Only OP2+ can break the Market Board."), true);
            }
            return false; // deny for non-OP2
        });

        LOGGER.info("MarketBoard initialized.");
    }

    /**
     * Only a class_3222 instance can pass; any other class_1657 yields false, so such a player is
     * always denied a board break.
     */
    private static boolean isOp2(class_1657 player) {
        return player instanceof class_3222 sp && sp.method_75004().hasPermission(OP2_PERMISSION);
    }
}

/*
 * Client entry point that sets a render layer for each board block, registers receivers for both
 * board networks, and hooks block use and client ticks. A click with the field_5808 hand, in a
 * world where method_8608 is true, on a board block opens a browse or manage screen. It then sends
 * four requests (balance, own listings, full list, config), and their replies fill the client
 * caches the screens read. Plus boards and base boards use separate screen classes and networking,
 * chosen by which block set contains the clicked block.
 */
package com.example.marketboard.client;

import com.example.marketboard.block.ModBlocks;
import com.example.marketboard.client.net.MarketBoardClientNetworking;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.client.screen.MarketBoardBrowseScreen;
import com.example.marketboard.client.screen.MarketBoardManageScreen;
import com.example.marketboard.client.screen.MarketBoardPlusBrowseScreen;
import com.example.marketboard.client.screen.MarketBoardPlusManageScreen;
import com.example.marketboard.client.sound.HvClientSounds;
import com.example.marketboard.client.sound.MarketBoardLoopManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_11515;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_310;

public class MarketBoardClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Runs once at client init, so each block returned by allBoardsAny is mapped to layer
        // field_60925 before it can be drawn.
        for (class_2248 b : ModBlocks.allBoardsAny()) {
            BlockRenderLayerMap.putBlock(b, class_11515.field_60925);
        }
        MarketBoardClientNetworking.registerClientReceivers();
        MarketBoardPlusClientNetworking.registerClientReceivers();

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {

            // Each of these three guards returns field_5811 without opening anything; only a click
            // that reaches a board block returns field_5812.
            if (!world.method_8608()) return class_1269.field_5811;

            if (hand != class_1268.field_5808) return class_1269.field_5811;

            if (player == null) return class_1269.field_5811;

            class_2680 state = world.method_8320(hitResult.method_17777());
            boolean isBase = ModBlocks.allMarketBoardBlocks().contains(state.method_26204());
            // Both sets are checked, and a block present in both would take the isPlus branch
            // because it is tested first.
            boolean isPlus = ModBlocks.allMarketBoardPlusBlocks().contains(state.method_26204());
            if (!isBase && !isPlus) return class_1269.field_5811;

            class_310 client = class_310.method_1551();

            boolean sneaking = player.method_5715();

            // Open appropriate screen (Plus variants use their own networking).
            if (isPlus) {
                // The screen is set before the requests go out, so it opens on whatever the cache
                // already holds and the replies refresh that cache afterward; a true value in
                // sneaking picks the manage screen, false the browse screen.
                client.method_1507(sneaking ? new MarketBoardPlusManageScreen() : new MarketBoardPlusBrowseScreen());
                MarketBoardPlusClientNetworking.requestBalance();
                MarketBoardPlusClientNetworking.requestMyListings();
                // An empty query string is sent, the same value requestList substitutes for null.
                MarketBoardPlusClientNetworking.requestList("");
                MarketBoardPlusClientNetworking.requestConfig();
            } else {
                client.method_1507(sneaking ? new MarketBoardManageScreen() : new MarketBoardBrowseScreen());
                MarketBoardClientNetworking.requestBalance();
                MarketBoardClientNetworking.requestMyListings();
                MarketBoardClientNetworking.requestList("");
                MarketBoardClientNetworking.requestConfig();
            }
            return class_1269.field_5812;
        });

        // Per-tick client sound updates
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Called at the end of every client tick, with HvClientSounds stepped before the loop
            // manager each time.
            HvClientSounds.clientTick(client);
            MarketBoardLoopManager.clientTick(client);
        });
    }
}

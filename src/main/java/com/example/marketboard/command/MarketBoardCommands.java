/*
 * Registers the /marketboard command tree and writes its settings into the MarketBoardState
 * fetched through getAnyOverworld on each run. register() hooks registerCommands into Fabric's
 * CommandRegistrationCallback, which builds one literal root with four branches and registers it
 * once. Each executor first checks for permission level 2, then reads its argument, changes the
 * state and reports back. It returns 1 on success and 0 on denial or a rejected value. Only the
 * currency and sound branches push the new config to clients through
 * MarketBoardNetworking.broadcastConfigToAll; selfbuy and the listing limit change only server
 * state.
 */
package com.example.marketboard.command;

import com.example.marketboard.hv.MarketBoardState;
import com.example.marketboard.net.MarketBoardNetworking;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_12087;
import net.minecraft.class_12094;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

/**
 * BASE MarketBoard commands.
 *
 * /marketboard selfbuy <true|false>               (ADMIN)
 * /marketboard currency <item>                    (ADMIN)
 * /marketboard sales limit_per_player <1..80>     (ADMIN)
 * /marketboard sound <true|false>                 (ADMIN)
 */
public final class MarketBoardCommands {
    private MarketBoardCommands() {}

    /**
     * Permission level 2, which isAdmin checks against each command source.
     */
    private static final class_12087 OP2_PERMISSION =
            new class_12087.class_12089(class_12094.method_75027(2));

    public static void register() {
        CommandRegistrationCallback.EVENT.register(MarketBoardCommands::registerCommands);
    }

    /**
     * A null source counts as not allowed.
     */
    private static boolean isAdmin(class_2168 src) {
        return src != null && src.method_75037().hasPermission(OP2_PERMISSION);
    }

    /**
     * Sends an error to the caller when there is one, and returns 0, Brigadier's result for a
     * command that did nothing.
     */
    private static int deny(class_2168 src) {
        if (src != null) {
            src.method_9213(class_2561.method_43470("Permission required (OP2+)."));
        }
        return 0;
    }

    /**
     * For completion only: offers the identifiers of the class_7923.field_41178 registry that
     * match the typed text. It does not limit which identifiers parse.
     */
    private static CompletableFuture<Suggestions> suggestItemIds(SuggestionsBuilder builder) {
        return class_2172.method_9270(class_7923.field_41178.method_10235(), builder);
    }

    private static void registerCommands(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 env
    ) {
        // All branches hang off this one root, so the single dispatcher.register at the end makes
        // the whole tree available.
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("marketboard");

        // /marketboard selfbuy <true|false>
        root.then(class_2170.method_9247("selfbuy")
                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                        .executes(ctx -> {
                            // The permission check sits inside the executor, so anyone can type
                            // the command and only gets the denial when it runs.
                            if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                            boolean value = BoolArgumentType.getBool(ctx, "value");

                            // The state is looked up on every run rather than kept in a field.
                            MarketBoardState st = MarketBoardState.getAnyOverworld(ctx.getSource().method_9211());
                            st.setSelfBuyAllowed(value);

                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[MarketBoard] selfbuy = " + value),
                                    true
                            );
                            return 1;
                        }))
        );

        // /marketboard sales limit_per_player <1..80>
        root.then(class_2170.method_9247("sales")
                .then(class_2170.method_9247("limit_per_player")
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(MarketBoardState.MIN_MAX_LISTINGS_PER_PLAYER, MarketBoardState.MAX_MAX_LISTINGS_PER_PLAYER))
                                .executes(ctx -> {
                                    if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                                    // Brigadier rejects values outside
                                    // MIN_MAX_LISTINGS_PER_PLAYER..MAX_MAX_LISTINGS_PER_PLAYER
                                    // while parsing, so this executor never sees them.
                                    int value = IntegerArgumentType.getInteger(ctx, "value");

                                    MarketBoardState st = MarketBoardState.getAnyOverworld(ctx.getSource().method_9211());
                                    st.setMaxListingsPerPlayer(value);

                                    // Reports the value read back from the state, not the typed
                                    // one, so the message shows what was stored.
                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("[MarketBoard] sales.limit_per_player = " + st.getMaxListingsPerPlayer()),
                                            true
                                    );
                                    return 1;
                                })))
        );

        // /marketboard currency <item>
        root.then(class_2170.method_9247("currency")
                .then(class_2170.method_9244("item", class_2232.method_9441())
                        .suggests((ctx, builder) -> suggestItemIds(builder))
                        .executes(ctx -> {
                            if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                            // The identifier argument accepts any well-formed id; whether it names
                            // a usable item is left to setCurrencyItemId.
                            class_2960 id = class_2232.method_9443(ctx, "item");

                            MarketBoardState st = MarketBoardState.getAnyOverworld(ctx.getSource().method_9211());
                            boolean ok = st.setCurrencyItemId(id.toString());
                            // On rejection, nothing is broadcast and the command returns 0.
                            if (!ok) {
                                ctx.getSource().method_9213(class_2561.method_43470("Invalid item: " + id));
                                return 0;
                            }

                            // Sync the config (sound + currency...) to all clients right away
                            MarketBoardNetworking.broadcastConfigToAll(ctx.getSource().method_9211());

                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[MarketBoard] currency = " + st.getCurrencyItemIdString()),
                                    true
                            );
                            return 1;
                        }))
        );
        // /marketboard sound <true|false>
        root.then(class_2170.method_9247("sound")
                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                        .executes(ctx -> {
                            if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                            boolean value = BoolArgumentType.getBool(ctx, "value");

                            MarketBoardState st = MarketBoardState.getAnyOverworld(ctx.getSource().method_9211());
                            // The broadcast below comes after this change, so clients receive the
                            // new value.
                            st.setBlockSoundEnabled(value);

                            // Sync to all clients right away
                            MarketBoardNetworking.broadcastConfigToAll(ctx.getSource().method_9211());

                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[MarketBoard] sound = " + value),
                                    true
                            );
                            return 1;
                        }))
        );

        dispatcher.register(root);
    }
}

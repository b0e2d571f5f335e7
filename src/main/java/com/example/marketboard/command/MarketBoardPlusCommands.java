/*
 * Registers the /marketboardplus command tree and writes its settings into MarketBoardPlusState.
 * Besides selfbuy, the listing limit and sound, it manages a list of allowed currencies through
 * list, add, remove and clear. Each executor checks permission level 2 first, then returns 0 on
 * denial or on a value the state rejects, and 1 otherwise. Every successful change to currencies
 * or sound is followed by MarketBoardPlusNetworking.broadcastConfigToAll so connected clients get
 * it at once. Selfbuy, the limit and list stay on the server.
 */
package com.example.marketboard.command;

import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.net.MarketBoardPlusNetworking;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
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
 * MarketBoard+ commands (OP2).
 *
 * /marketboardplus selfbuy <true|false>
 * /marketboardplus sales limit_per_player <1..80>
 * /marketboardplus sound <true|false>
 * /marketboardplus currency add <item>
 * /marketboardplus currency remove <item>
 * /marketboardplus currency list
 * /marketboardplus currency clear
 */
public final class MarketBoardPlusCommands {
    private MarketBoardPlusCommands() {}

    /**
     * Permission level 2, which isAdmin checks against each command source.
     */
    private static final class_12087 OP2_PERMISSION =
            new class_12087.class_12089(class_12094.method_75027(2));

    public static void register() {
        CommandRegistrationCallback.EVENT.register(MarketBoardPlusCommands::registerCommands);
    }

    /**
     * A null source fails the check.
     */
    private static boolean isAdmin(class_2168 src) {
        return src != null && src.method_75037().hasPermission(OP2_PERMISSION);
    }

    /**
     * Sends the error only when there is a source to send it to, and returns 0, Brigadier's result
     * for a command that did nothing.
     */
    private static int deny(class_2168 src) {
        if (src != null) {
            src.method_9213(class_2561.method_43470("Permission required (OP2+)."));
        }
        return 0;
    }

    /**
     * Offers the identifiers of the class_7923.field_41178 registry as completions matching the
     * typed text. Any well-formed id still parses.
     */
    private static CompletableFuture<Suggestions> suggestItemIds(SuggestionsBuilder builder) {
        return class_2172.method_9270(class_7923.field_41178.method_10235(), builder);
    }

    private static void registerCommands(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 env
    ) {
        // Each currency branch below attaches its own "currency" literal to this root. Brigadier
        // merges children with the same name, so list, add, remove and clear end up under one
        // currency node.
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("marketboardplus");

        // selfbuy
        root.then(class_2170.method_9247("selfbuy")
                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                        .executes(ctx -> {
                            // Permission is checked inside the executor, so the tree is visible to
                            // everyone and the denial only comes at run time.
                            if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                            boolean value = BoolArgumentType.getBool(ctx, "value");

                            // The state is fetched on every run, not kept in a field.
                            MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().method_9211());
                            st.setSelfBuyAllowed(value);

                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[MarketBoard+] selfbuy = " + value),
                                    true
                            );
                            return 1;
                        }))
        );

        // sales limit_per_player
        root.then(class_2170.method_9247("sales")
                .then(class_2170.method_9247("limit_per_player")
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(MarketBoardPlusState.MIN_MAX_LISTINGS_PER_PLAYER, MarketBoardPlusState.MAX_MAX_LISTINGS_PER_PLAYER))
                                .executes(ctx -> {
                                    if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                                    // The bounds on the argument reject out-of-range values during
                                    // parsing, so they never reach this line.
                                    int value = IntegerArgumentType.getInteger(ctx, "value");

                                    MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().method_9211());
                                    st.setMaxListingsPerPlayer(value);

                                    // Echoes the value read back from the state rather than the
                                    // typed one.
                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("[MarketBoard+] sales.limit_per_player = " + st.getMaxListingsPerPlayer()),
                                            true
                                    );
                                    return 1;
                                })))
        );

        // currency list
        root.then(class_2170.method_9247("currency")
                .then(class_2170.method_9247("list")
                        .executes(ctx -> {
                            // Read-only, yet still restricted to admins.
                            if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());

                            MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().method_9211());
                            List<String> list = st.getAllowedCurrenciesList();

                            // The message is built from the list fetched above. An empty list
                            // prints a count of 0 with nothing after the colon.
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[MarketBoard+] allowed currencies (" + list.size() + ") : " + String.join(", ", list)),
                                    false
                            );
                            return 1;
                        }))
        );

        // currency add
        root.then(class_2170.method_9247("currency")
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("item", class_2232.method_9441())
                                .suggests((ctx, builder) -> suggestItemIds(builder))
                                .executes(ctx -> {
                                    if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                                    // The identifier argument accepts any well-formed id;
                                    // addAllowedCurrency decides below whether it is a valid item.
                                    class_2960 id = class_2232.method_9443(ctx, "item");

                                    // The cap test below lets an id already in the list through.
                                    // With MAX_ALLOWED_CURRENCIES entries stored, adding a new id
                                    // fails, but re-adding a stored one reaches
                                    // addAllowedCurrency.
                                    MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().method_9211());

                                    // Safety limit: 16 currencies at most
                                    if (st.getAllowedCurrenciesList().size() >= MarketBoardPlusState.MAX_ALLOWED_CURRENCIES
                                            && !st.getAllowedCurrenciesList().contains(id.toString())) {
                                        ctx.getSource().method_9213(class_2561.method_43470("Limit reached (max 16)."));
                                        return 0;
                                    }

                                    // A false result also skips the broadcast, so clients keep the
                                    // list they had.
                                    boolean ok = st.addAllowedCurrency(id.toString());
                                    if (!ok) {
                                        ctx.getSource().method_9213(class_2561.method_43470("Invalid item: " + id));
                                        return 0;
                                    }

                                    // Sync the currency config to connected players right away
                                    MarketBoardPlusNetworking.broadcastConfigToAll(ctx.getSource().method_9211());

                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("[MarketBoard+] currency added: " + id),
                                            true
                                    );
                                    return 1;
                                })))
        );

        // currency remove
        root.then(class_2170.method_9247("currency")
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("item", class_2232.method_9441())
                                .suggests((ctx, builder) -> suggestItemIds(builder))
                                .executes(ctx -> {
                                    if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                                    class_2960 id = class_2232.method_9443(ctx, "item");

                                    MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().method_9211());
                                    // A false result means the id was not in the list; nothing is
                                    // broadcast and the command returns 0.
                                    boolean ok = st.removeAllowedCurrency(id.toString());
                                    if (!ok) {
                                        ctx.getSource().method_9213(class_2561.method_43470("Not present: " + id));
                                        return 0;
                                    }

                                    // Reached only after a successful removal.
                                    MarketBoardPlusNetworking.broadcastConfigToAll(ctx.getSource().method_9211());

                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("[MarketBoard+] currency removed: " + id),
                                            true
                                    );
                                    return 1;
                                })))
        );

        // currency clear
        root.then(class_2170.method_9247("currency")
                .then(class_2170.method_9247("clear")
                        .executes(ctx -> {
                            if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());

                            MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().method_9211());
                            // Always succeeds, even on an empty list, so it always broadcasts and
                            // returns 1.
                            st.clearAllowedCurrencies();

                            MarketBoardPlusNetworking.broadcastConfigToAll(ctx.getSource().method_9211());

                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[MarketBoard+] currencies cleared"),
                                    true
                            );
                            return 1;
                        }))
        );

        // sound
        root.then(class_2170.method_9247("sound")
                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                        .executes(ctx -> {
                            if (!isAdmin(ctx.getSource())) return deny(ctx.getSource());
                            boolean value = BoolArgumentType.getBool(ctx, "value");

                            MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().method_9211());
                            // Changes only the plus option; the /marketboard sound setting is
                            // stored separately.
                            st.setBlockSoundEnabled(value);

                            // Sync right away
                            MarketBoardPlusNetworking.broadcastConfigToAll(ctx.getSource().method_9211());

                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[MarketBoard+] sound = " + value),
                                    true
                            );
                            return 1;
                        }))
        );

        // Registering after all branches are attached makes the full tree available in one call.
        dispatcher.register(root);
    }
}

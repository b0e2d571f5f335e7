/*
 * Builds one shared instance for each controller and part of a basic and a plus board, 28 in all,
 * when the class is initialised, and offers three set views of them. register() binds each
 * instance under its "marketboard" identifier through class_2378.method_10230. It then wraps only
 * the two controllers in class_1747 objects, binds those under the controllers' identifiers, and
 * adds them to two item groups through Fabric's ItemGroupEvents. The static fields already exist
 * before register() runs, because calling it initialises the class.
 */
package com.example.marketboard.block;

import java.util.Set;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Static holder only; the private constructor stops instances, so all access goes through the
 * static fields and methods.
 */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * The one controller identifier feeds two keys under different roots (field_41254 and
     * field_41197) and is reused in register() for both bindings, so both share the path
     * "market_board".
     */
    private static final class_2960 ID_CONTROLLER = class_2960.method_60655("marketboard", "market_board");
    private static final class_5321<class_2248> KEY_CONTROLLER = class_5321.method_29179(class_7924.field_41254, ID_CONTROLLER);
    private static final class_5321<class_1792> KEY_CONTROLLER_ITEM = class_5321.method_29179(class_7924.field_41197, ID_CONTROLLER);

    /**
     * Same pattern as the basic controller, with the path "market_board_plus".
     */
    private static final class_2960 ID_CONTROLLER_PLUS = class_2960.method_60655("marketboard", "market_board_plus");
    private static final class_5321<class_2248> KEY_CONTROLLER_PLUS = class_5321.method_29179(class_7924.field_41254, ID_CONTROLLER_PLUS);
    private static final class_5321<class_1792> KEY_CONTROLLER_PLUS_ITEM = class_5321.method_29179(class_7924.field_41197, ID_CONTROLLER_PLUS);

    /**
     * Prefixes the namespace, so id("market_board_7") gives namespace "marketboard" and path
     * "market_board_7".
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("marketboard", path);
    }

    /**
     * Builds the key passed into settings(); its path is typed again in register(), so the two
     * strings must stay identical or the key and the bound identifier will differ.
     */
    private static class_5321<class_2248> blockKey(String path) {
        return class_5321.method_29179(class_7924.field_41254, id(path));
    }

    /**
     * Every one of the 28 instances uses this chain, so changing the key step, the two float
     * values or the class_3619 choice affects both boards at once.
     */
    private static class_4970.class_2251 settings(class_5321<class_2248> key) {
        return class_4970.class_2251.method_9637()
                .method_63500(key)
                .method_9629(2.0F, 1200.0F)
                .method_22488()
                .method_50012(class_3619.field_15972);
    }

    // Controller block (the "HV" block)
    public static final class_2248 HV_TERMINAL = new HvTerminalBlock(settings(KEY_CONTROLLER));
    /**
     * The plus controller uses its own class, HvTerminalPlusBlock, and the plus key; everything
     * else comes from the shared settings.
     */
    public static final class_2248 HV_TERMINAL_PLUS = new HvTerminalPlusBlock(settings(KEY_CONTROLLER_PLUS));

    // Part blocks for the basic board: A + 1..12
    public static final class_2248 MARKET_BOARD_A = new MarketBoardPartBlock(settings(blockKey("market_board_a")));
    /**
     * Each path string here must match the id(...) call for the same field in register().
     */
    public static final class_2248 MARKET_BOARD_1 = new MarketBoardPartBlock(settings(blockKey("market_board_1")));
    public static final class_2248 MARKET_BOARD_2 = new MarketBoardPartBlock(settings(blockKey("market_board_2")));
    public static final class_2248 MARKET_BOARD_3 = new MarketBoardPartBlock(settings(blockKey("market_board_3")));
    public static final class_2248 MARKET_BOARD_4 = new MarketBoardPartBlock(settings(blockKey("market_board_4")));
    public static final class_2248 MARKET_BOARD_5 = new MarketBoardPartBlock(settings(blockKey("market_board_5")));
    public static final class_2248 MARKET_BOARD_6 = new MarketBoardPartBlock(settings(blockKey("market_board_6")));
    public static final class_2248 MARKET_BOARD_7 = new MarketBoardPartBlock(settings(blockKey("market_board_7")));
    public static final class_2248 MARKET_BOARD_8 = new MarketBoardPartBlock(settings(blockKey("market_board_8")));
    public static final class_2248 MARKET_BOARD_9 = new MarketBoardPartBlock(settings(blockKey("market_board_9")));
    public static final class_2248 MARKET_BOARD_10 = new MarketBoardPartBlock(settings(blockKey("market_board_10")));
    public static final class_2248 MARKET_BOARD_11 = new MarketBoardPartBlock(settings(blockKey("market_board_11")));
    public static final class_2248 MARKET_BOARD_12 = new MarketBoardPartBlock(settings(blockKey("market_board_12")));

    // Part blocks for the plus board: A + 1..12
    public static final class_2248 MARKET_BOARD_PLUS_A = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_a")));
    public static final class_2248 MARKET_BOARD_PLUS_1 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_1")));
    public static final class_2248 MARKET_BOARD_PLUS_2 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_2")));
    public static final class_2248 MARKET_BOARD_PLUS_3 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_3")));
    public static final class_2248 MARKET_BOARD_PLUS_4 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_4")));
    public static final class_2248 MARKET_BOARD_PLUS_5 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_5")));
    public static final class_2248 MARKET_BOARD_PLUS_6 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_6")));
    public static final class_2248 MARKET_BOARD_PLUS_7 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_7")));
    public static final class_2248 MARKET_BOARD_PLUS_8 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_8")));
    public static final class_2248 MARKET_BOARD_PLUS_9 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_9")));
    public static final class_2248 MARKET_BOARD_PLUS_10 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_10")));
    public static final class_2248 MARKET_BOARD_PLUS_11 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_11")));
    public static final class_2248 MARKET_BOARD_PLUS_12 = new MarketBoardPlusPartBlock(settings(blockKey("market_board_plus_12")));

    /**
     * Returns a fresh immutable set of 14 instances on each call: the basic controller, A, and
     * parts 1 to 12. Set.of rejects duplicate or null elements, so listing one field twice would
     * throw here. The static finals are already set when this runs, so none are null.
     */
    public static Set<class_2248> allMarketBoardBlocks() {
        return Set.of(
                HV_TERMINAL,
                MARKET_BOARD_A, MARKET_BOARD_1, MARKET_BOARD_2, MARKET_BOARD_3, MARKET_BOARD_4, MARKET_BOARD_5, MARKET_BOARD_6,
                MARKET_BOARD_7, MARKET_BOARD_8, MARKET_BOARD_9, MARKET_BOARD_10, MARKET_BOARD_11, MARKET_BOARD_12
        );
    }

    /**
     * Holds the 14 plus-board instances: the plus controller, its A part and parts 1 to 12.
     * Iteration order of a Set.of result is unspecified.
     */
    public static Set<class_2248> allMarketBoardPlusBlocks() {
        return Set.of(
                HV_TERMINAL_PLUS,
                MARKET_BOARD_PLUS_A,
                MARKET_BOARD_PLUS_1, MARKET_BOARD_PLUS_2, MARKET_BOARD_PLUS_3, MARKET_BOARD_PLUS_4, MARKET_BOARD_PLUS_5, MARKET_BOARD_PLUS_6,
                MARKET_BOARD_PLUS_7, MARKET_BOARD_PLUS_8, MARKET_BOARD_PLUS_9, MARKET_BOARD_PLUS_10, MARKET_BOARD_PLUS_11, MARKET_BOARD_PLUS_12
        );
    }

    /**
     * Repeats both groups as one 28-element set rather than merging the two sets above. Because
     * Set.of throws on duplicates, any field listed in both groups would make this call fail.
     */
    public static Set<class_2248> allBoardsAny() {
        return Set.of(
                // basic
                HV_TERMINAL,
                MARKET_BOARD_A, MARKET_BOARD_1, MARKET_BOARD_2, MARKET_BOARD_3, MARKET_BOARD_4, MARKET_BOARD_5, MARKET_BOARD_6,
                MARKET_BOARD_7, MARKET_BOARD_8, MARKET_BOARD_9, MARKET_BOARD_10, MARKET_BOARD_11, MARKET_BOARD_12,
                // plus
                HV_TERMINAL_PLUS,
                MARKET_BOARD_PLUS_A,
                MARKET_BOARD_PLUS_1, MARKET_BOARD_PLUS_2, MARKET_BOARD_PLUS_3, MARKET_BOARD_PLUS_4, MARKET_BOARD_PLUS_5, MARKET_BOARD_PLUS_6,
                MARKET_BOARD_PLUS_7, MARKET_BOARD_PLUS_8, MARKET_BOARD_PLUS_9, MARKET_BOARD_PLUS_10, MARKET_BOARD_PLUS_11, MARKET_BOARD_PLUS_12
        );
    }

    /**
     * Binds all 28 instances first, then creates and binds the two controller wrappers, then adds
     * listeners. Each call repeats all bindings and adds two more listeners.
     */
    public static void register() {
        // ID_CONTROLLER has the same value as id("market_board"), so it matches KEY_CONTROLLER
        // from the field.
        class_2378.method_10230(class_7923.field_41175, ID_CONTROLLER, HV_TERMINAL);
        class_2378.method_10230(class_7923.field_41175, id("market_board_a"), MARKET_BOARD_A);
        class_2378.method_10230(class_7923.field_41175, id("market_board_1"), MARKET_BOARD_1);
        class_2378.method_10230(class_7923.field_41175, id("market_board_2"), MARKET_BOARD_2);
        class_2378.method_10230(class_7923.field_41175, id("market_board_3"), MARKET_BOARD_3);
        class_2378.method_10230(class_7923.field_41175, id("market_board_4"), MARKET_BOARD_4);
        class_2378.method_10230(class_7923.field_41175, id("market_board_5"), MARKET_BOARD_5);
        class_2378.method_10230(class_7923.field_41175, id("market_board_6"), MARKET_BOARD_6);
        class_2378.method_10230(class_7923.field_41175, id("market_board_7"), MARKET_BOARD_7);
        class_2378.method_10230(class_7923.field_41175, id("market_board_8"), MARKET_BOARD_8);
        class_2378.method_10230(class_7923.field_41175, id("market_board_9"), MARKET_BOARD_9);
        class_2378.method_10230(class_7923.field_41175, id("market_board_10"), MARKET_BOARD_10);
        class_2378.method_10230(class_7923.field_41175, id("market_board_11"), MARKET_BOARD_11);
        class_2378.method_10230(class_7923.field_41175, id("market_board_12"), MARKET_BOARD_12);

        // The plus group follows the same order: controller first, then A, then parts 1 to 12.
        class_2378.method_10230(class_7923.field_41175, ID_CONTROLLER_PLUS, HV_TERMINAL_PLUS);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_a"), MARKET_BOARD_PLUS_A);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_1"), MARKET_BOARD_PLUS_1);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_2"), MARKET_BOARD_PLUS_2);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_3"), MARKET_BOARD_PLUS_3);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_4"), MARKET_BOARD_PLUS_4);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_5"), MARKET_BOARD_PLUS_5);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_6"), MARKET_BOARD_PLUS_6);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_7"), MARKET_BOARD_PLUS_7);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_8"), MARKET_BOARD_PLUS_8);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_9"), MARKET_BOARD_PLUS_9);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_10"), MARKET_BOARD_PLUS_10);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_11"), MARKET_BOARD_PLUS_11);
        class_2378.method_10230(class_7923.field_41175, id("market_board_plus_12"), MARKET_BOARD_PLUS_12);

        // Items
        class_1792 controllerItem = class_2378.method_10230(
                class_7923.field_41178,
                ID_CONTROLLER,
                new class_1747(HV_TERMINAL, new class_1792.class_1793().method_63686(KEY_CONTROLLER_ITEM))
        );
        // Same as the basic controller: KEY_CONTROLLER_PLUS_ITEM was built from
        // ID_CONTROLLER_PLUS, so the item key matches the identifier it is bound under. Part
        // instances get no wrapper here.
        class_1792 controllerPlusItem = class_2378.method_10230(
                class_7923.field_41178,
                ID_CONTROLLER_PLUS,
                new class_1747(HV_TERMINAL_PLUS, new class_1792.class_1793().method_63686(KEY_CONTROLLER_PLUS_ITEM))
        );

        // The lambda captures the two objects returned by method_10230. It runs only when Fabric
        // builds this group's entries, later than register(), and adds the basic controller before
        // the plus one.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> {
            entries.method_45421(controllerItem);
            entries.method_45421(controllerPlusItem);
        });
        // A second group receives the same two entries in the same order, so each controller
        // appears in both groups.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40200).register(entries -> {
            entries.method_45421(controllerItem);
            entries.method_45421(controllerPlusItem);
        });
    }
}

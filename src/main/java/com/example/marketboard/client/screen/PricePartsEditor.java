package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.net.MBPlusNetTypes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;

/**
 * The price editor of the sell and edit-price screens: up to three parts, each a button cycling
 * through the allowed currencies (and "None": the part is left unused) and an amount field.
 * Values are kept here, so the widgets can be made again when the screen is re-initialised.
 */
final class PricePartsEditor {
    static final int PARTS = 3;
    /** Distance between two parts. */
    static final int PART_H = 22;
    /** Width of a part: icon, currency button, amount field. */
    static final int WIDTH = 230;

    private static final int BUTTON_X = 20, BUTTON_W = 150;
    private static final int FIELD_X = 176, FIELD_W = WIDTH - FIELD_X;

    private final String[] currency = new String[PARTS];
    private final String[] amount = {"", "", ""};
    private final class_342[] fields = new class_342[PARTS];
    private class_327 textRenderer;
    private int x, y;

    PricePartsEditor() {}

    /** Prefilled with a price (the parts after the third are dropped). */
    PricePartsEditor(List<MBPlusNetTypes.PricePart> price) {
        if (price == null) return;
        int i = 0;
        for (MBPlusNetTypes.PricePart p : price) {
            if (p == null || p.currencyId() == null || p.currencyId().isBlank()) continue;
            if (i >= PARTS) break;
            currency[i] = p.currencyId();
            amount[i] = String.valueOf(p.amount());
            i++;
        }
    }

    /** Makes the widgets with their top-left at (x, y), PARTS * PART_H high, and hands each to add. */
    void init(class_327 textRenderer, int x, int y, Consumer<class_339> add) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        for (int i = 0; i < PARTS; i++) {
            final int part = i;
            int rowY = y + i * PART_H;

            add.accept(class_4185.method_46430(currencyLabel(part), btn -> {
                currency[part] = next(currency[part]);
                btn.method_25355(currencyLabel(part));
                fields[part].field_22763 = currency[part] != null;
            }).method_46434(x + BUTTON_X, rowY, BUTTON_W, MarketBoardPlusScreenBase.BUTTON_H).method_46431());

            class_342 field = new class_342(textRenderer, x + FIELD_X, rowY, FIELD_W, MarketBoardPlusScreenBase.BUTTON_H,
                    class_2561.method_43470("Amount"));
            field.method_1880(String.valueOf(MarketBoardPlusState.MAX_PRICE_PART).length());
            field.method_1852(amount[part]);
            field.method_1863(s -> amount[part] = s);
            field.field_22763 = currency[part] != null;
            fields[part] = field;
            add.accept(field);
        }
    }

    /** Y just below the last part. */
    int bottom() { return y + PARTS * PART_H; }

    /** The currency after this one in the cycle None, allowed currencies...; one not allowed (any more) is followed by None. */
    private static String next(String current) {
        List<String> options = new ArrayList<>();
        options.add(null);
        options.addAll(ClientMarketBoardPlusData.getAllowedCurrencies());
        int i = options.indexOf(current);
        return i < 0 ? null : options.get((i + 1) % options.size());
    }

    private class_2561 currencyLabel(int part) {
        String name = currency[part] == null ? "None" : ClientMarketBoardPlusData.getCurrencyDisplayName(currency[part]);
        return class_2561.method_43470(ListingListScreen.fitText(textRenderer, name, BUTTON_W - 8));
    }

    /** Draws each used part's currency icon left of its button. */
    void render(class_332 context) {
        for (int i = 0; i < PARTS; i++) {
            if (currency[i] == null) continue;
            class_1799 icon = ClientMarketBoardPlusData.getCurrencyStack(currency[i]);
            if (!icon.method_7960()) context.method_51427(icon, x, y + i * PART_H + 1);
        }
    }

    /** The price typed; null, with the status set, when a used part's amount is wrong or no part is used. */
    List<MBPlusNetTypes.PricePart> read() {
        List<MBPlusNetTypes.PricePart> parts = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < PARTS; i++) {
            if (currency[i] == null) continue;
            long v = MarketBoardPlusScreenBase.parsePositive(amount[i]);
            if (v <= 0) {
                MarketBoardPlusScreenBase.fail("Invalid price.");
                return null;
            }
            if (v > MarketBoardPlusState.MAX_PRICE_PART) {
                MarketBoardPlusScreenBase.fail("Invalid price (max: " + MarketBoardPlusState.MAX_PRICE_PART + ").");
                return null;
            }
            if (!seen.add(currency[i])) {
                MarketBoardPlusScreenBase.fail("Invalid price (same currency twice).");
                return null;
            }
            parts.add(new MBPlusNetTypes.PricePart(currency[i], (int) v));
        }
        if (parts.isEmpty()) {
            MarketBoardPlusScreenBase.fail("Invalid price.");
            return null;
        }
        return parts;
    }
}

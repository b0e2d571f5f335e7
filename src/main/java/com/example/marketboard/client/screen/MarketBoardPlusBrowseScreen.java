package com.example.marketboard.client.screen;

import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.drawBorder;
import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.drawListingStack;
import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.drawPrice;
import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.drawScrollbar;
import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.drawStatus;
import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.getSortButtonLabel;
import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.refilter;
import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.rowAt;
import static com.example.marketboard.client.screen.MarketBoardBrowseScreen.scrollFromMouse;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.client.screen.MarketBoardBrowseScreen.SortMode;
import com.example.marketboard.net.MBPlusNetTypes;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Market Board+ browser: MarketBoardBrowseScreen's list over ClientMarketBoardPlusData,
 * each price shown as its parts (amount + currency icon), right-aligned.
 */
public class MarketBoardPlusBrowseScreen extends class_437 implements IMarketBoardScreen {
    private static final int W = 260, H = 190;
    private static final int VISIBLE_ROWS = 7;

    private class_342 search;
    private int scroll = 0;
    private int selected = -1;
    private boolean fastScrollHeld = false;
    private SortMode sortMode = SortMode.UPDATED;

    private final List<ClientMarketBoardPlusData.ListingEntry> filtered = new ArrayList<>();

    public MarketBoardPlusBrowseScreen() {
        super(class_2561.method_43470("Market Board+"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;

        this.search = new class_342(this.field_22793, left + 10, top + 10, 174, 18, class_2561.method_43470("Search"));
        this.search.method_1863(s -> {
            MarketBoardPlusClientNetworking.requestList(s);
            refilterClient(true);
        });
        this.method_37063(this.search);

        this.method_37063(class_4185.method_46430(getSortButtonLabel(sortMode), btn -> {
            sortMode = (sortMode == SortMode.UPDATED) ? SortMode.ALPHA : SortMode.UPDATED;
            btn.method_25355(getSortButtonLabel(sortMode));
            refilterClient(false);
        }).method_46434(left + W - 70, top + 10, 60, 18).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Buy"), btn -> {
            if (selected >= 0 && selected < filtered.size()) MarketBoardPlusClientNetworking.buy(filtered.get(selected).id());
        }).method_46434(left + 10, top + H - 18, 80, 18).method_46431());

        MarketBoardPlusClientNetworking.requestList("");
        MarketBoardPlusClientNetworking.requestConfig();
        refilterClient(true);

        this.method_48265(this.search);
    }

    private int[] scrollbarRect() {
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;
        return MarketBoardBrowseScreen.scrollbarRect(left + 10, top + 34, VISIBLE_ROWS);
    }

    private int getMaxScroll() { return Math.max(0, filtered.size() - VISIBLE_ROWS); }

    private void refilterClient(boolean forceResetSelection) {
        String q = (search == null) ? "" : search.method_1882();
        selected = refilter(filtered, ClientMarketBoardPlusData.getListings(), ClientMarketBoardPlusData.ListingEntry::stack,
                ClientMarketBoardPlusData.ListingEntry::id, q, sortMode, selected, forceResetSelection);

        int maxScroll = getMaxScroll();
        if (scroll > maxScroll) scroll = maxScroll;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int max = getMaxScroll();
        if (verticalAmount < 0) scroll = Math.min(max, scroll + 1);
        if (verticalAmount > 0) scroll = Math.max(0, scroll - 1);
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        double mouseX = click.comp_4798(), mouseY = click.comp_4799();
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;

        if (click.method_74228() == 0) {
            int[] sb = scrollbarRect();
            if (mouseX >= sb[0] && mouseX <= sb[0] + sb[2] && mouseY >= sb[1] && mouseY <= sb[1] + sb[3]) {
                fastScrollHeld = true;
                scroll = scrollFromMouse(sb, getMaxScroll(), mouseY);
                return true;
            }

            int idx = rowAt(left + 10, top + 34, 240, VISIBLE_ROWS, scroll, filtered.size(), mouseX, mouseY);
            if (idx >= 0) {
                selected = idx;
                return true;
            }
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (fastScrollHeld && click.method_74228() == 0) {
            scroll = scrollFromMouse(scrollbarRect(), getMaxScroll(), click.comp_4799());
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74228() == 0) {
            fastScrollHeld = false;
        }
        return super.method_25406(click);
    }

    // periodic refresh (keeps list fresh + filter)
    @Override
    public void method_25393() {
        super.method_25393();
        refilterClient(false);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;
        context.method_25294(left, top, left + W, top + H, 0xB0101010);
        drawBorder(context, left, top, W, H, 0xFF3A3A3A);

        context.method_51439(this.field_22793, class_2561.method_43470("Market Board+"), left + 10, top + 2, 0xFFFFFFFF, false);

        try {
            super.method_25394(context, mouseX, mouseY, delta);
        } catch (ConcurrentModificationException ignored) {}

        // list box
        int listX = left + 10, listY = top + 34, listW = 240, rowH = 16;
        drawBorder(context, listX, listY, listW, rowH * VISIBLE_ROWS, 0xFF2A2A2A);
        drawScrollbar(context, scrollbarRect(), scroll, filtered.size(), VISIBLE_ROWS, fastScrollHeld);

        for (int i = 0; i < VISIBLE_ROWS && scroll + i < filtered.size(); i++) {
            ClientMarketBoardPlusData.ListingEntry e = filtered.get(scroll + i);
            int y0 = listY + i * rowH;
            if (scroll + i == selected)
                context.method_25294(listX + 1, y0 + 1, listX + listW - 1, y0 + rowH - 1, 0x803A3A3A);

            int priceX = drawPriceParts(context, this.field_22793, e.price(), listX + listW - 2, y0);
            drawListingStack(context, this.field_22793, e.stack(), listX, y0, priceX);
        }

        // status line for client feedback
        drawStatus(context, this.field_22793, ClientMarketBoardPlusData.getLastStatus(), ClientMarketBoardPlusData.getLastOk(),
                left + 10, listY + rowH * VISIBLE_ROWS + 2, listW);

        int hoveredIdx = rowAt(listX, listY, listW, VISIBLE_ROWS, scroll, filtered.size(), mouseX, mouseY);
        class_1799 hovered = hoveredIdx < 0 ? class_1799.field_8037 : filtered.get(hoveredIdx).stack();
        if (!hovered.method_7960()) context.method_51446(this.field_22793, hovered, mouseX, mouseY);
    }

    @Override public boolean method_25421() { return false; }

    /**
     * Draws a Market Board+ price right-aligned ending at rightX on a 16 px row at y: for each part its amount,
     * then its currency's icon. Returns the x where the drawing starts.
     */
    static int drawPriceParts(class_332 ctx, class_327 textRenderer, List<MBPlusNetTypes.PricePart> parts, int rightX, int y) {
        int x = rightX;
        if (parts == null) return x;
        for (int i = parts.size() - 1; i >= 0; i--) {
            MBPlusNetTypes.PricePart p = parts.get(i);
            if (i < parts.size() - 1) x -= 4; // gap between parts
            x = drawPrice(ctx, textRenderer, p.amount(), ClientMarketBoardPlusData.getCurrencyStack(p.currencyId()), x, y);
        }
        return x;
    }
}

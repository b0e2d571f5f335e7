package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.MarketBoardClientNetworking;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Scrollable, filterable browser with compact rows, item icons, durability %, and quantity.
 * Uses ListingEntry.id for actions and keeps selection across filter changes when possible.
 */
public class MarketBoardBrowseScreen extends class_437 implements IMarketBoardScreen {
    private static final int W = 260, H = 190;
    private static final int VISIBLE_ROWS = 7;

    private class_342 search;
    private int scroll = 0;
    private int selected = -1;
    private boolean fastScrollHeld = false;

    private enum SortMode { UPDATED, ALPHA }
    private SortMode sortMode = SortMode.UPDATED;

    private final List<ClientMarketBoardData.ListingEntry> filtered = new ArrayList<>();

    public MarketBoardBrowseScreen() {
        super(class_2561.method_43470("Market Board"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;

        this.search = new class_342(this.field_22793, left + 10, top + 10, 174, 18, class_2561.method_43470("Search"));
        this.search.method_1863(s -> {
            MarketBoardClientNetworking.requestList(s);
            refilterClient(true);
        });
        this.method_37063(this.search);

        this.method_37063(class_4185.method_46430(getSortButtonLabel(), btn -> {
            sortMode = (sortMode == SortMode.UPDATED) ? SortMode.ALPHA : SortMode.UPDATED;
            btn.method_25355(getSortButtonLabel());
            refilterClient(false);
        }).method_46434(left + W - 70, top + 10, 60, 18).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Buy"), btn -> {
            UUID id = getSelectedId();
            if (id != null) MarketBoardClientNetworking.buy(id);
        }).method_46434(left + 10, top + H - 18, 80, 18).method_46431());

        MarketBoardClientNetworking.requestList("");
        MarketBoardClientNetworking.requestConfig();
        refilterClient(true);

        this.method_48265(this.search);
    }

    private class_2561 getSortButtonLabel() {
        return class_2561.method_43470(sortMode == SortMode.UPDATED ? "Upd" : "A-Z");
    }

    /** Compact name: for enchanted books the first non-empty tooltip line after the title, else the item name. */
    private String getCompactDisplayName(class_1799 stack) {
        if (stack == null || stack.method_7960()) return "";
        try {
            if (stack.method_31574(class_1802.field_8598) && this.field_22787 != null) {
                var lines = method_25408(this.field_22787, stack);
                for (int i = 1; i < lines.size(); i++) {
                    String s = lines.get(i).getString().trim();
                    if (!s.isEmpty()) return s;
                }
            }
        } catch (Throwable ignored) {}
        return stack.method_7964().getString();
    }

    private int[] scrollbarRect() {
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;
        int listX = left + 10, listY = top + 34, rowH = 16;
        return new int[]{ listX - 8, listY, 6, rowH * VISIBLE_ROWS };
    }

    private int getMaxScroll() { return Math.max(0, filtered.size() - VISIBLE_ROWS); }

    private void updateFastScrollFromMouse(double mouseY) {
        int[] r = scrollbarRect();
        int max = getMaxScroll();
        if (max <= 0) { scroll = 0; return; }
        double rel = (mouseY - r[1]) / Math.max(1.0, r[3] - 1.0);
        rel = Math.max(0, Math.min(1, rel));
        scroll = (int) Math.round(rel * max);
    }

    private UUID getSelectedId() {
        if (selected < 0 || selected >= filtered.size()) return null;
        return filtered.get(selected).id();
    }

    private void refilterClient(boolean forceResetSelection) {
        // Remember currently selected listing by identity (if possible)
        UUID keepSelected = null;
        if (!forceResetSelection && selected >= 0 && selected < filtered.size()) {
            keepSelected = filtered.get(selected).id();
        }

        filtered.clear();
        String q = (search == null) ? "" : search.method_1882().trim().toLowerCase(Locale.ROOT);

        for (ClientMarketBoardData.ListingEntry e : ClientMarketBoardData.getListings()) {
            String name = getCompactDisplayName(e.stack()).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && !name.contains(q)) continue;
            filtered.add(e);
        }

        if (sortMode == SortMode.ALPHA) {
            filtered.sort(Comparator.comparing((ClientMarketBoardData.ListingEntry e) -> getCompactDisplayName(e.stack()).toLowerCase(Locale.ROOT)));
        } // else keep server order (as received)

        int maxScroll = getMaxScroll();
        if (scroll > maxScroll) scroll = maxScroll;

        if (forceResetSelection) {
            selected = -1;
        } else if (keepSelected != null) {
            // try to find it again
            selected = -1;
            for (int i = 0; i < filtered.size(); i++) {
                if (filtered.get(i).id().equals(keepSelected)) { selected = i; break; }
            }
        }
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
        int button = click.method_74228();
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;

        int listX = left + 10, listY = top + 34;
        int rowH = 16;

        if (button == 0) {
            int[] sb = scrollbarRect();
            if (mouseX >= sb[0] && mouseX <= sb[0] + sb[2] && mouseY >= sb[1] && mouseY <= sb[1] + sb[3]) {
                fastScrollHeld = true;
                updateFastScrollFromMouse(mouseY);
                return true;
            }

            for (int i = 0; i < VISIBLE_ROWS; i++) {
                int idx = scroll + i;
                if (idx >= filtered.size()) break;
                int y0 = listY + i * rowH;
                if (mouseX >= listX && mouseX <= listX + 240 && mouseY >= y0 && mouseY <= y0 + rowH) {
                    selected = idx;
                    return true;
                }
            }
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (fastScrollHeld && click.method_74228() == 0) {
            updateFastScrollFromMouse(click.comp_4799());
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
        if (fastScrollHeld && this.field_22787 != null && this.field_22787.field_1729 != null) {
            updateFastScrollFromMouse(this.field_22787.field_1729.method_1604() * this.field_22787.method_22683().method_4502() / Math.max(1.0, (double)this.field_22787.method_22683().method_4507()));
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;
        context.method_25294(left, top, left + W, top + H, 0xB0101010);
        drawBorder(context, left, top, W, H, 0xFF3A3A3A);

        context.method_51439(this.field_22793, class_2561.method_43470("Market Board"), left + 10, top + 2, 0xFFFFFFFF, false);

        try {
            super.method_25394(context, mouseX, mouseY, delta);
        } catch (ConcurrentModificationException ignored) {}

        // list box
        int listX = left + 10, listY = top + 34, listW = 240, rowH = 16;
        drawBorder(context, listX, listY, listW, rowH * VISIBLE_ROWS, 0xFF2A2A2A);

        int[] sb = scrollbarRect();
        context.method_25294(sb[0], sb[1], sb[0] + sb[2], sb[1] + sb[3], 0x80202020);
        int max = getMaxScroll();
        int thumbH = Math.max(10, Math.min(sb[3], (int)Math.round(sb[3] * (VISIBLE_ROWS / (double)Math.max(VISIBLE_ROWS, filtered.size())))));
        int thumbY = sb[1] + (max <= 0 ? 0 : (int)Math.round((sb[3] - thumbH) * (scroll / (double)max)));
        context.method_25294(sb[0] + 1, thumbY, sb[0] + sb[2] - 1, thumbY + thumbH, fastScrollHeld ? 0xFFB0B0B0 : 0xFF7A7A7A);

        class_1799 hovered = class_1799.field_8037;

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int idx = scroll + i;
            if (idx >= filtered.size()) break;
            int y0 = listY + i * rowH;

            if (mouseX >= listX && mouseX <= listX + listW && mouseY >= y0 && mouseY <= y0 + rowH)
                hovered = filtered.get(idx).stack();

            if (idx == selected)
                context.method_25294(listX + 1, y0 + 1, listX + listW - 1, y0 + rowH - 1, 0x803A3A3A);

            ClientMarketBoardData.ListingEntry e = filtered.get(idx);

            // actual item icon with overlays
            int iconX = listX + 3;
            int iconY = y0;
            drawStackWithOverlay(context, e.stack(), iconX, iconY);

            // currency stack + price right aligned
            class_1799 currencyIcon = ClientMarketBoardData.getCurrencyStack();
            int iconPriceX = listX + listW - 2 - 16;
            int iconPriceY = y0;
            if (!currencyIcon.method_7960()) context.method_51427(currencyIcon, iconPriceX, iconPriceY);

            String priceStr = String.valueOf(e.price());
            int priceW = this.field_22793.method_1727(priceStr);
            int priceX = iconPriceX - 2 - priceW;
            context.method_51439(this.field_22793, class_2561.method_43470(priceStr), priceX, y0 + 4, 0xFFFFE0A8, false);

            // name + durability% + quantity
            class_1799 st = e.stack();
            String durability = "";
            if (st.method_7963() && st.method_7936() > 0) {
                int max2 = st.method_7936();
                int left2 = Math.max(0, max2 - st.method_7919());
                int pct = (int)Math.round(left2 * 100.0 / max2);
                durability = " [" + pct + "%]";
            }
            String namePart = getCompactDisplayName(st) + durability + " x" + st.method_7947();

            int textX = listX + 22;
            int maxPx = Math.max(10, priceX - 6 - textX);
            String draw = this.field_22793.method_1727(namePart) <= maxPx ? namePart
                    : this.field_22793.method_27523(namePart, maxPx);
            context.method_51439(this.field_22793, class_2561.method_43470(draw), textX, y0 + 4, 0xFFE0E0E0, false);
        }

        // status line for client feedback
        String status = ClientMarketBoardData.getLastStatus();
        if (status != null && !status.isBlank()) {
            int col = ClientMarketBoardData.getLastOk() ? 0xFFB8FFB8 : 0xFFFFB8B8;
            int maxPx = listW;
            String s = this.field_22793.method_1727(status) <= maxPx ? status : this.field_22793.method_27523(status, maxPx);
            int statusY = listY + rowH * VISIBLE_ROWS + 2;
            context.method_51439(this.field_22793, class_2561.method_43470(s), left + 10, statusY, col, false);
        }

        if (!hovered.method_7960()) context.method_51446(this.field_22793, hovered, mouseX, mouseY);
    }

    @Override public boolean method_25421() { return false; }

    private static void drawBorder(class_332 context, int x, int y, int w, int h, int color) {
        context.method_25294(x, y, x + w, y + 1, color);
        context.method_25294(x, y + h - 1, x + w, y + h, color);
        context.method_25294(x, y, x + 1, y + h, color);
        context.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /** Draw item with stack count and durability bar. */
    private void drawStackWithOverlay(class_332 ctx, class_1799 stack, int x, int y) {
        ctx.method_51427(stack, x, y);
        if (stack.method_7947() != 1) {
            String s = String.valueOf(stack.method_7947());
            int w = this.field_22793.method_1727(s);
            int tx = x + 16 - 1 - w;
            int ty = y + 16 - 9;
            ctx.method_51439(this.field_22793, class_2561.method_43470(s), tx, ty, 0xFFFFFFFF, true);
        }
        if (stack.method_31578()) {
            int step = stack.method_31579();
            int color = stack.method_31580();
            int bx = x + 2;
            int by = y + 13;
            ctx.method_25294(bx, by, bx + 13, by + 2, 0xFF000000);
            ctx.method_25294(bx, by, bx + step, by + 1, 0xFF000000 | (color & 0xFFFFFF));
        }
    }
}

package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.MarketBoardClientNetworking;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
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

    enum SortMode { UPDATED, ALPHA }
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

        this.method_37063(class_4185.method_46430(getSortButtonLabel(sortMode), btn -> {
            sortMode = (sortMode == SortMode.UPDATED) ? SortMode.ALPHA : SortMode.UPDATED;
            btn.method_25355(getSortButtonLabel(sortMode));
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

    static class_2561 getSortButtonLabel(SortMode sortMode) {
        return class_2561.method_43470(sortMode == SortMode.UPDATED ? "Upd" : "A-Z");
    }

    /** Compact name: for enchanted books the first non-empty tooltip line after the title, else the item name. */
    static String getCompactDisplayName(class_1799 stack) {
        if (stack == null || stack.method_7960()) return "";
        try {
            class_310 client = class_310.method_1551();
            if (stack.method_31574(class_1802.field_8598) && client != null) {
                var lines = method_25408(client, stack);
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
        return scrollbarRect(left + 10, top + 34, VISIBLE_ROWS);
    }

    /** Scrollbar (x, y, w, h) left of a list of 16 px rows at (listX, listY). */
    static int[] scrollbarRect(int listX, int listY, int rows) {
        int rowH = 16;
        return new int[]{ listX - 8, listY, 6, rowH * rows };
    }

    private int getMaxScroll() { return Math.max(0, filtered.size() - VISIBLE_ROWS); }

    private void updateFastScrollFromMouse(double mouseY) {
        scroll = scrollFromMouse(scrollbarRect(), getMaxScroll(), mouseY);
    }

    /** Scroll position (0..max) for the mouse at mouseY on scrollbar r. */
    static int scrollFromMouse(int[] r, int max, double mouseY) {
        if (max <= 0) return 0;
        double rel = (mouseY - r[1]) / Math.max(1.0, r[3] - 1.0);
        rel = Math.max(0, Math.min(1, rel));
        return (int) Math.round(rel * max);
    }

    /** Scrollbar track and thumb for total rows of which rows are visible from scroll. */
    static void drawScrollbar(class_332 context, int[] sb, int scroll, int total, int rows, boolean held) {
        context.method_25294(sb[0], sb[1], sb[0] + sb[2], sb[1] + sb[3], 0x80202020);
        int max = Math.max(0, total - rows);
        int thumbH = Math.max(10, Math.min(sb[3], (int)Math.round(sb[3] * (rows / (double)Math.max(rows, total)))));
        int thumbY = sb[1] + (max <= 0 ? 0 : (int)Math.round((sb[3] - thumbH) * (scroll / (double)max)));
        context.method_25294(sb[0] + 1, thumbY, sb[0] + sb[2] - 1, thumbY + thumbH, held ? 0xFFB0B0B0 : 0xFF7A7A7A);
    }

    /** Index of the entry whose 16 px row (listW wide, rows visible from scroll) is under the mouse, or -1. */
    static int rowAt(int listX, int listY, int listW, int rows, int scroll, int total, double mouseX, double mouseY) {
        int rowH = 16;
        for (int i = 0; i < rows; i++) {
            int idx = scroll + i;
            if (idx >= total) break;
            int y0 = listY + i * rowH;
            if (mouseX >= listX && mouseX <= listX + listW && mouseY >= y0 && mouseY <= y0 + rowH) return idx;
        }
        return -1;
    }

    private UUID getSelectedId() {
        if (selected < 0 || selected >= filtered.size()) return null;
        return filtered.get(selected).id();
    }

    private void refilterClient(boolean forceResetSelection) {
        String q = (search == null) ? "" : search.method_1882();
        selected = refilter(filtered, ClientMarketBoardData.getListings(), ClientMarketBoardData.ListingEntry::stack,
                ClientMarketBoardData.ListingEntry::id, q, sortMode, selected, forceResetSelection);

        int maxScroll = getMaxScroll();
        if (scroll > maxScroll) scroll = maxScroll;
    }

    /**
     * Refills filtered with the entries whose compact name contains the query, sorted by sortMode;
     * returns the new selection (the previously selected entry found again by id when possible).
     */
    static <E> int refilter(List<E> filtered, List<E> entries, Function<E, class_1799> stackOf, Function<E, UUID> idOf,
                            String query, SortMode sortMode, int selected, boolean forceResetSelection) {
        // Remember currently selected listing by identity (if possible)
        UUID keepSelected = null;
        if (!forceResetSelection && selected >= 0 && selected < filtered.size()) {
            keepSelected = idOf.apply(filtered.get(selected));
        }

        filtered.clear();
        String q = (query == null) ? "" : query.trim().toLowerCase(Locale.ROOT);

        for (E e : entries) {
            String name = getCompactDisplayName(stackOf.apply(e)).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && !name.contains(q)) continue;
            filtered.add(e);
        }

        if (sortMode == SortMode.ALPHA) {
            filtered.sort(Comparator.comparing((E e) -> getCompactDisplayName(stackOf.apply(e)).toLowerCase(Locale.ROOT)));
        } // else keep server order (as received)

        if (forceResetSelection) {
            selected = -1;
        } else if (keepSelected != null) {
            // try to find it again
            selected = -1;
            for (int i = 0; i < filtered.size(); i++) {
                if (idOf.apply(filtered.get(i)).equals(keepSelected)) { selected = i; break; }
            }
        }
        return selected;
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

        if (button == 0) {
            int[] sb = scrollbarRect();
            if (mouseX >= sb[0] && mouseX <= sb[0] + sb[2] && mouseY >= sb[1] && mouseY <= sb[1] + sb[3]) {
                fastScrollHeld = true;
                updateFastScrollFromMouse(mouseY);
                return true;
            }

            int idx = rowAt(listX, listY, 240, VISIBLE_ROWS, scroll, filtered.size(), mouseX, mouseY);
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

        drawScrollbar(context, scrollbarRect(), scroll, filtered.size(), VISIBLE_ROWS, fastScrollHeld);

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

            // currency stack + price right aligned
            int priceX = drawPrice(context, this.field_22793, e.price(), ClientMarketBoardData.getCurrencyStack(), listX + listW - 2, y0);

            // actual item icon with overlays, name + durability% + quantity
            drawListingStack(context, this.field_22793, e.stack(), listX, y0, priceX);
        }

        // status line for client feedback
        int statusY = listY + rowH * VISIBLE_ROWS + 2;
        drawStatus(context, this.field_22793, ClientMarketBoardData.getLastStatus(), ClientMarketBoardData.getLastOk(), left + 10, statusY, listW);

        if (!hovered.method_7960()) context.method_51446(this.field_22793, hovered, mouseX, mouseY);
    }

    @Override public boolean method_25421() { return false; }

    /** Price right-aligned ending at rightX on a 16 px row at y0: amount, then the currency icon; returns the amount's x. */
    static int drawPrice(class_332 context, class_327 textRenderer, int price, class_1799 currencyIcon, int rightX, int y0) {
        int iconPriceX = rightX - 16;
        if (!currencyIcon.method_7960()) context.method_51427(currencyIcon, iconPriceX, y0);

        String priceStr = String.valueOf(price);
        int priceW = textRenderer.method_1727(priceStr);
        int priceX = iconPriceX - 2 - priceW;
        context.method_51439(textRenderer, class_2561.method_43470(priceStr), priceX, y0 + 4, 0xFFFFE0A8, false);
        return priceX;
    }

    /** Listing row at (listX, y0): item icon with overlays, then name + durability% + quantity cut to end before priceX. */
    static void drawListingStack(class_332 context, class_327 textRenderer, class_1799 st, int listX, int y0, int priceX) {
        drawStackWithOverlay(context, textRenderer, st, listX + 3, y0);

        // name + durability% + quantity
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
        context.method_51439(textRenderer, class_2561.method_43470(fitText(textRenderer, namePart, maxPx)), textX, y0 + 4, 0xFFE0E0E0, false);
    }

    /** Status line for client feedback (green when ok, else red), cut to maxPx; nothing when blank. */
    static void drawStatus(class_332 context, class_327 textRenderer, String status, boolean ok, int x, int y, int maxPx) {
        if (status != null && !status.isBlank()) {
            int col = ok ? 0xFFB8FFB8 : 0xFFFFB8B8;
            context.method_51439(textRenderer, class_2561.method_43470(fitText(textRenderer, status, maxPx)), x, y, col, false);
        }
    }

    /** s, cut to maxPx pixels when it is wider. */
    static String fitText(class_327 textRenderer, String s, int maxPx) {
        return textRenderer.method_1727(s) <= maxPx ? s : textRenderer.method_27523(s, maxPx);
    }

    static void drawBorder(class_332 context, int x, int y, int w, int h, int color) {
        context.method_25294(x, y, x + w, y + 1, color);
        context.method_25294(x, y + h - 1, x + w, y + h, color);
        context.method_25294(x, y, x + 1, y + h, color);
        context.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /** Draw item with stack count and durability bar. */
    static void drawStackWithOverlay(class_332 ctx, class_327 textRenderer, class_1799 stack, int x, int y) {
        ctx.method_51427(stack, x, y);
        if (stack.method_7947() != 1) {
            String s = String.valueOf(stack.method_7947());
            int w = textRenderer.method_1727(s);
            int tx = x + 16 - 1 - w;
            int ty = y + 16 - 9;
            ctx.method_51439(textRenderer, class_2561.method_43470(s), tx, ty, 0xFFFFFFFF, true);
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

package com.example.marketboard.client.screen;

import java.util.ConcurrentModificationException;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * A Market Board screen around one scrollable list of listings in 16 px rows (item icon, name, durability %,
 * quantity, price): the panel and its title, the list box with its scrollbar (wheel, click and drag), row
 * selection, the status line and the hovered row's tooltip. Also the drawing helpers all board screens use.
 */
abstract class ListingListScreen<E> extends class_437 implements IMarketBoardScreen {
    /**
     * The panel is W x H, centred on the screen; the list box sits at left + 10 and is 240 wide.
     */
    static final int W = 260, H = 190;

    /** Top of the list box below the panel's top, and how many rows it shows. */
    private final int listTop, rows;
    /**
     * Index of the first visible entry, kept within 0..getMaxScroll().
     */
    private int scroll = 0;
    /**
     * True from a left press on the scrollbar until the left button is released anywhere.
     */
    protected boolean fastScrollHeld = false;

    ListingListScreen(class_2561 title, int listTop, int rows) {
        super(title);
        this.listTop = listTop;
        this.rows = rows;
    }

    /** The entries in the list, in order. */
    protected abstract List<E> shown();

    protected abstract class_1799 stackOf(E e);

    protected abstract boolean isSelected(int idx);

    protected abstract void onRowClicked(int idx);

    /** Draws e's price right-aligned ending at rightX on its row at y0; returns the x where it starts. */
    protected abstract int drawEntryPrice(class_332 context, E e, int rightX, int y0);

    protected abstract String lastStatus();

    protected abstract boolean lastOk();

    /** Draws what the screen adds, after its widgets; returns a stack to show the tooltip of, or EMPTY. */
    protected class_1799 renderContent(class_332 context, int left, int top, int mouseX, int mouseY) {
        return class_1799.field_8037;
    }

    /** Compact name: for enchanted books the first non-empty tooltip line after the title, else the item name. */
    static String getCompactDisplayName(class_1799 stack) {
        if (stack == null || stack.method_7960()) return "";
        try {
            class_310 client = class_310.method_1551();
            if (stack.method_31574(class_1802.field_8598) && client != null) {
                var lines = method_25408(client, stack);
                // Starts at 1 to skip the title line.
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
        return scrollbarRect(left + 10, top + listTop, rows);
    }

    /** Scrollbar (x, y, w, h) left of a list of 16 px rows at (listX, listY). */
    static int[] scrollbarRect(int listX, int listY, int rows) {
        // Must match the 16 px rows of rowAt and method_25394.
        int rowH = 16;
        // 6 px wide, ending 2 px before the list's left edge.
        return new int[]{ listX - 8, listY, 6, rowH * rows };
    }

    /**
     * 10 entries in 4 rows give 6; fewer entries than rows give 0.
     */
    private int getMaxScroll() { return Math.max(0, shown().size() - rows); }

    /** Keeps the scroll position within the list after it changed. */
    protected void clampScroll() {
        int maxScroll = getMaxScroll();
        // Only lowers scroll; the wheel and scrollFromMouse never go below 0.
        if (scroll > maxScroll) scroll = maxScroll;
    }

    protected void updateFastScrollFromMouse(double mouseY) {
        scroll = scrollFromMouse(scrollbarRect(), getMaxScroll(), mouseY);
    }

    /** Scroll position (0..max) for the mouse at mouseY on scrollbar r. */
    static int scrollFromMouse(int[] r, int max, double mouseY) {
        if (max <= 0) return 0;
        // Dividing by h - 1 lets the last pixel reach the end. Track 64 px at y 100, mouse at
        // 131.5, max 6: 31.5 / 63 = 0.5, so 3. Points outside the track pin to 0 or max.
        double rel = (mouseY - r[1]) / Math.max(1.0, r[3] - 1.0);
        rel = Math.max(0, Math.min(1, rel));
        return (int) Math.round(rel * max);
    }

    /** Scrollbar track and thumb for total rows of which rows are visible from scroll. */
    static void drawScrollbar(class_332 context, int[] sb, int scroll, int total, int rows, boolean held) {
        context.method_25294(sb[0], sb[1], sb[0] + sb[2], sb[1] + sb[3], 0x80202020);
        int max = Math.max(0, total - rows);
        // Thumb height is the visible share of the track, 10 px at least and the track at most: 64
        // px with 4 of 16 rows gives 16 px, 4 of 40 gives 10.
        int thumbH = Math.max(10, Math.min(sb[3], (int)Math.round(sb[3] * (rows / (double)Math.max(rows, total)))));
        // With nothing to scroll the thumb stays at the top.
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
            // Both edges are inclusive, so a point on the line between two rows picks the upper
            // one.
            if (mouseX >= listX && mouseX <= listX + listW && mouseY >= y0 && mouseY <= y0 + rowH) return idx;
        }
        return -1;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int max = getMaxScroll();
        // One row per wheel event, whatever the amount; negative amounts move down.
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

        int listX = left + 10, listY = top + listTop;

        if (button == 0) {
            int[] sb = scrollbarRect();
            if (mouseX >= sb[0] && mouseX <= sb[0] + sb[2] && mouseY >= sb[1] && mouseY <= sb[1] + sb[3]) {
                fastScrollHeld = true;
                updateFastScrollFromMouse(mouseY);
                return true;
            }

            // 240 must match listW in method_25394.
            int idx = rowAt(listX, listY, 240, rows, scroll, shown().size(), mouseX, mouseY);
            if (idx >= 0) {
                onRowClicked(idx);
                return true;
            }
        }
        // Other buttons, and left clicks off the scrollbar and rows, go to super.
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        // Drags move the scroll only while the scrollbar press is held.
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

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;
        // Drawn in this order: panel, border, title, widgets, screen content, list, status, then
        // the tooltip on top.
        context.method_25294(left, top, left + W, top + H, 0xB0101010);
        drawBorder(context, left, top, W, H, 0xFF3A3A3A);

        context.method_51439(this.field_22793, this.field_22785, left + 10, top + 2, 0xFFFFFFFF, false);

        try {
            super.method_25394(context, mouseX, mouseY, delta);
        } catch (ConcurrentModificationException ignored) {}

        // A hovered row below replaces this stack as the tooltip.
        class_1799 hovered = renderContent(context, left, top, mouseX, mouseY);

        // list box
        int listX = left + 10, listY = top + listTop, listW = 240, rowH = 16;
        drawBorder(context, listX, listY, listW, rowH * rows, 0xFF2A2A2A);

        List<E> entries = shown();
        drawScrollbar(context, scrollbarRect(), scroll, entries.size(), rows, fastScrollHeld);

        for (int i = 0; i < rows; i++) {
            int idx = scroll + i;
            if (idx >= entries.size()) break;
            int y0 = listY + i * rowH;
            E e = entries.get(idx);

            if (mouseX >= listX && mouseX <= listX + listW && mouseY >= y0 && mouseY <= y0 + rowH)
                hovered = stackOf(e);

            if (isSelected(idx))
                context.method_25294(listX + 1, y0 + 1, listX + listW - 1, y0 + rowH - 1, 0x803A3A3A);

            // currency stack + price right aligned
            int priceX = drawEntryPrice(context, e, listX + listW - 2, y0);

            // actual item icon with overlays, name + durability% + quantity
            drawListingStack(context, this.field_22793, stackOf(e), listX, y0, priceX);
        }

        // status line for client feedback
        int statusY = listY + rowH * rows + 2;
        drawStatus(context, this.field_22793, lastStatus(), lastOk(), left + 10, statusY, listW);

        if (!hovered.method_7960()) context.method_51446(this.field_22793, hovered, mouseX, mouseY);
    }

    @Override public boolean method_25421() { return false; }

    /** Price right-aligned ending at rightX on a 16 px row at y0: amount, then the currency icon; returns the amount's x. */
    static int drawPrice(class_332 context, class_327 textRenderer, int price, class_1799 currencyIcon, int rightX, int y0) {
        // The icon takes the last 16 px, and the amount ends 2 px left of it: rightX 248 and an 18
        // px amount put the icon at 232 and return 212. An empty icon still keeps its space.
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
            int maxDamage = st.method_7936();
            int durabilityLeft = Math.max(0, maxDamage - st.method_7919());
            // Share of durability left, rounded: max 250 with damage 60 leaves 190, so 76%. Damage
            // past max shows 0%.
            int pct = (int)Math.round(durabilityLeft * 100.0 / maxDamage);
            durability = " [" + pct + "%]";
        }
        String namePart = getCompactDisplayName(st) + durability + " x" + st.method_7947();

        int textX = listX + 22;
        // The name ends 6 px before the price and never gets less than 10 px.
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

    /**
     * The 1 px border lies inside the w x h rectangle.
     */
    static void drawBorder(class_332 context, int x, int y, int w, int h, int color) {
        context.method_25294(x, y, x + w, y + 1, color);
        context.method_25294(x, y + h - 1, x + w, y + h, color);
        context.method_25294(x, y, x + 1, y + h, color);
        context.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /** Draw item with stack count and durability bar. */
    static void drawStackWithOverlay(class_332 ctx, class_327 textRenderer, class_1799 stack, int x, int y) {
        ctx.method_51427(stack, x, y);
        // The count is drawn for any count but 1, right-aligned 1 px inside the icon's right edge.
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
            // A 13 x 2 black bar with a step-wide, 1 px high coloured part, made opaque.
            ctx.method_25294(bx, by, bx + step, by + 1, 0xFF000000 | (color & 0xFFFFFF));
        }
    }
}

package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;

import java.util.ConcurrentModificationException;

import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * What the Market Board+ manage screen and its sub-screens share: the centred panel with its title,
 * the status line, the Back button and the way back to the screen that opened them, a few drawing
 * helpers and a scrollable list of rows.
 */
abstract class MarketBoardPlusScreenBase extends class_437 implements IMarketBoardScreen {
    static final int W = 260, H = 190;
    static final int ROW_H = 16;
    static final int BUTTON_H = 18;

    /** Screen to go back to on close; null for the manage screen, which closes as any screen. */
    private final class_437 parent;
    private final String titleText;

    protected MarketBoardPlusScreenBase(String title, class_437 parent) {
        super(class_2561.method_43470(title));
        this.titleText = title;
        this.parent = parent;
    }

    protected int left() { return (this.field_22789 - W) / 2; }
    protected int top()  { return (this.field_22790 - H) / 2; }

    /** Y of the status line. */
    protected abstract int statusY();

    /** Draws what is particular to the screen (widgets are already drawn); answers the stack to show a tooltip for, or EMPTY. */
    protected abstract class_1799 renderContent(class_332 context, int mouseX, int mouseY);

    /** Adds a widget to the screen; PricePartsEditor adds its widgets through it. */
    protected <T extends class_339> T add(T widget) {
        return this.method_37063(widget);
    }

    protected class_4185 addButton(String label, int x, int y, int w, Runnable onPress) {
        return add(class_4185.method_46430(class_2561.method_43470(label), btn -> onPress.run())
                .method_46434(x, y, w, BUTTON_H).method_46431());
    }

    /** "Back" at the bottom right of the panel. */
    protected class_4185 addBackButton() {
        return addButton("Back", left() + W - 70, top() + H - BUTTON_H, 60, this::method_25419);
    }

    @Override
    public void method_25419() {
        if (parent != null) open(parent);
        else super.method_25419();
    }

    static void open(class_437 screen) {
        class_310.method_1551().method_1507(screen);
    }

    /** Sets the client-side status to a failure message (shown on the status line). */
    static void fail(String msg) {
        ClientMarketBoardPlusData.setLastStatus(false, msg);
    }

    /** The positive whole number typed, or -1 when the text is not one. */
    static long parsePositive(String text) {
        if (text == null) return -1;
        try {
            long v = Long.parseLong(text.trim());
            return v > 0 ? v : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void drawText(class_332 context, class_327 textRenderer, String s, int x, int y, int color) {
        context.method_51439(textRenderer, class_2561.method_43470(s), x, y, color, false);
    }

    /** The stack the screen is about, as a line under the title; answers it when the mouse is on its icon (for the tooltip). */
    protected class_1799 drawHeaderStack(class_332 context, class_1799 stack, int mouseX, int mouseY) {
        int x = left() + 10, y = top() + 15;
        ListingListScreen.drawListingStack(context, this.field_22793, stack, x - 3, y, left() + W - 4);
        return inside(mouseX, mouseY, x, y, 16, 16) ? stack : class_1799.field_8037;
    }

    static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = left(), top = top();
        context.method_25294(left, top, left + W, top + H, 0xB0101010);
        ListingListScreen.drawBorder(context, left, top, W, H, 0xFF3A3A3A);
        drawText(context, this.field_22793, titleText, left + 10, top + 2, 0xFFFFFFFF);

        try {
            super.method_25394(context, mouseX, mouseY, delta);
        } catch (ConcurrentModificationException ignored) {}

        class_1799 hovered = renderContent(context, mouseX, mouseY);

        ListingListScreen.drawStatus(context, this.field_22793, ClientMarketBoardPlusData.getLastStatus(),
                ClientMarketBoardPlusData.getLastOk(), left + 10, statusY(), W - 20);

        if (hovered != null && !hovered.method_7960()) context.method_51446(this.field_22793, hovered, mouseX, mouseY);
    }

    @Override public boolean method_25421() { return false; }

    /**
     * A bordered column of 16 px rows with the board's scrollbar on its left, scrolled by the wheel or by
     * dragging the scrollbar; the screen draws the rows.
     */
    static final class RowList {
        final int rows;
        int x, y, w;
        int scroll;
        boolean scrollbarHeld;

        RowList(int rows) { this.rows = rows; }

        void place(int x, int y, int w) { this.x = x; this.y = y; this.w = w; }

        int height() { return rows * ROW_H; }

        /** Top of the visible row i (0 = first visible). */
        int rowY(int i) { return y + i * ROW_H; }

        private int maxScroll(int size) { return Math.max(0, size - rows); }

        void clamp(int size) { scroll = Math.max(0, Math.min(scroll, maxScroll(size))); }

        /** Index of the entry under the point, or -1. */
        int indexAt(double mouseX, double mouseY, int size) {
            return ListingListScreen.rowAt(x, y, w, rows, scroll, size, mouseX, mouseY);
        }

        boolean hovered(int i, double mouseX, double mouseY) {
            return inside(mouseX, mouseY, x, rowY(i), w, ROW_H);
        }

        private int[] scrollbar() { return ListingListScreen.scrollbarRect(x, y, rows); }

        /** Starts dragging when the point is on the scrollbar. */
        boolean pressScrollbar(double mouseX, double mouseY, int size) {
            int[] sb = scrollbar();
            if (!inside(mouseX, mouseY, sb[0], sb[1], sb[2] + 1, sb[3] + 1)) return false;
            scrollbarHeld = true;
            dragScrollbar(mouseY, size);
            return true;
        }

        void dragScrollbar(double mouseY, int size) {
            scroll = ListingListScreen.scrollFromMouse(scrollbar(), maxScroll(size), mouseY);
        }

        void drawFrame(class_332 context, int size) {
            ListingListScreen.drawBorder(context, x, y, w, height(), 0xFF2A2A2A);
            ListingListScreen.drawScrollbar(context, scrollbar(), scroll, size, rows, scrollbarHeld);
        }

        void drawSelected(class_332 context, int i) {
            int y0 = rowY(i);
            context.method_25294(x + 1, y0 + 1, x + w - 1, y0 + ROW_H - 1, 0x803A3A3A);
        }
    }

    /** The screen's list of rows, or null. */
    protected RowList list() { return null; }

    protected int listSize() { return 0; }

    protected void onRowClicked(int index) {}

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        RowList list = list();
        if (list == null) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        if (verticalAmount < 0) list.scroll++;
        if (verticalAmount > 0) list.scroll--;
        list.clamp(listSize());
        return true;
    }

    /** On the list, a click selects a row or grabs the scrollbar; other clicks go to the widgets. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        RowList list = list();
        if (list != null && click.method_74228() == 0) {
            double mouseX = click.comp_4798(), mouseY = click.comp_4799();
            if (list.pressScrollbar(mouseX, mouseY, listSize())) return true;
            int idx = list.indexAt(mouseX, mouseY, listSize());
            if (idx >= 0) {
                onRowClicked(idx);
                return true;
            }
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        RowList list = list();
        if (list != null && list.scrollbarHeld && click.method_74228() == 0) {
            list.dragScrollbar(click.comp_4799(), listSize());
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        RowList list = list();
        if (list != null && click.method_74228() == 0) list.scrollbarHeld = false;
        return super.method_25406(click);
    }
}

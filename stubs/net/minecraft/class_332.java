// Stand-in for Minecraft's DrawContext (class_332): draws into an AWT image the size of the window's scaled size and records every text it draws. Not the real code.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_332 {
    private final class_310 client;
    private final BufferedImage image;
    private final Graphics2D g;
    private final List<String> texts = new ArrayList<>();
    private List<class_2561> tooltip;
    private int tooltipX, tooltipY;
    private class_327 tooltipRenderer;

    /** Stand-in only: a context drawing on a new image of the given size, filled with the given opaque colour. */
    public class_332(class_310 client, int width, int height, int backgroundArgb) {
        this.client = client;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setFont(class_327.FONT);
        g.setComposite(AlphaComposite.Src);
        g.setColor(new Color(backgroundArgb | 0xFF000000, true));
        g.fillRect(0, 0, width, height);
        g.setComposite(AlphaComposite.SrcOver);
    }

    /** DrawContext.getScaledWindowWidth() */
    public int method_51421() { return image.getWidth(); }
    /** DrawContext.getScaledWindowHeight() */
    public int method_51443() { return image.getHeight(); }

    /** DrawContext.fill(x1, y1, x2, y2, color): an ARGB rectangle, blended over what is there; the corners may come in either order. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2), right = Math.max(x1, x2), top = Math.min(y1, y2), bottom = Math.max(y1, y2);
        if ((color >>> 24) == 0 || right == left || bottom == top) return;
        g.setColor(new Color(color, true));
        g.fillRect(left, top, right - left, bottom - top);
    }

    /** DrawContext.fillGradient(x1, y1, x2, y2, colorStart, colorEnd): top to bottom, one colour a row. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        int h = Math.max(1, y2 - y1);
        for (int row = 0; row < y2 - y1; row++) {
            float t = h == 1 ? 0 : row / (float) (h - 1);
            method_25294(x1, y1 + row, x2, y1 + row + 1, lerpArgb(t, colorStart, colorEnd));
        }
    }

    /** DrawContext.drawText(renderer, text, x, y, color, shadow): answers the x where the text ends. */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text == null ? "" : text.getString(), x, y, color, shadow);
    }

    /**
     * DrawContext.drawText(renderer, string, x, y, color, shadow): the top of the line at y. The colour is ARGB
     * (since 1.21.6 an alpha of 0 draws nothing); the shadow is the colour at a quarter brightness, one pixel
     * down and right. Every string drawn is recorded, in order.
     */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null || text.isEmpty() || (color >>> 24) == 0) return x;
        texts.add(text);
        if (shadow) drawGlyphs(text, x + 1, y + 1, shadowColor(color));
        drawGlyphs(text, x, y, color);
        return x + renderer.method_1727(text) + (shadow ? 1 : 0);
    }

    /**
     * DrawContext.drawItem(stack, x, y): the stand-in has no item models, so an item is a 16 x 16 square in a
     * colour taken from its id, with its name's first letter. Not recorded as text.
     */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        String id = stack.method_7909().toString();
        float hue = (id.hashCode() & 0xFFFF) / 65536F;
        int rgb = Color.HSBtoRGB(hue, 0.55F, 0.80F) & 0xFFFFFF;
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | darker(rgb));
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
        String name = stack.method_7964().getString();
        if (!name.isEmpty()) {
            String initial = name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase();
            int w = g.getFontMetrics().stringWidth(initial);
            drawGlyphs(initial, x + (16 - w) / 2, y + 4, 0xFFFFFFFF);
        }
    }

    /**
     * DrawContext.drawItemTooltip(renderer, stack, x, y): as since 1.21.6, the tooltip (Screen.getTooltipFromItem's
     * lines) is drawn after the rest of the frame, on top; a later tooltip in the same frame replaces it.
     */
    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        tooltip = class_437.method_25408(client, stack);
        tooltipX = x;
        tooltipY = y;
        tooltipRenderer = renderer;
    }

    /**
     * Stand-in only (Minecraft's drawDeferredElements): draws the tooltip set during the frame, as Minecraft
     * places it: 12 px right of and above the pointer, moved back inside the window when it would leave it.
     */
    public void drawDeferredElements() {
        if (tooltip == null || tooltip.isEmpty()) return;
        List<class_2561> lines = tooltip;
        tooltip = null;
        int w = 0;
        for (class_2561 line : lines) w = Math.max(w, tooltipRenderer.method_1727(line.getString()));
        int h = 8 + (lines.size() > 1 ? 2 + (lines.size() - 1) * 10 : 0);
        int x = tooltipX + 12, y = tooltipY - 12;
        if (x + w > method_51421()) x = Math.max(tooltipX - 24 - w, 4);
        if (y + h + 3 > method_51443()) y = method_51443() - h - 3;
        if (y < 4) y = 4;
        method_25294(x - 3, y - 4, x + w + 3, y + h + 4, 0xF0100010);
        method_25294(x - 4, y - 3, x + w + 4, y + h + 3, 0xF0100010);
        method_25296(x - 3, y - 3, x - 2, y + h + 3, 0x505000FF, 0x5028007F);
        method_25296(x + w + 2, y - 3, x + w + 3, y + h + 3, 0x505000FF, 0x5028007F);
        method_25294(x - 3, y - 3, x + w + 3, y - 2, 0x505000FF);
        method_25294(x - 3, y + h + 2, x + w + 3, y + h + 3, 0x5028007F);
        int ly = y;
        for (int i = 0; i < lines.size(); i++) {
            method_51433(tooltipRenderer, lines.get(i).getString(), x, ly, 0xFFFFFFFF, true);
            ly += i == 0 ? 12 : 10;
        }
    }

    /** Stand-in only: the image drawn so far. */
    public BufferedImage image() { return image; }

    /** Stand-in only: every text drawn so far, in the order drawn. */
    public List<String> texts() { return Collections.unmodifiableList(texts); }

    private void drawGlyphs(String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + class_327.BASELINE);
    }

    private static int shadowColor(int argb) {
        int a = argb >>> 24;
        int r = ((argb >> 16) & 0xFF) / 4, gr = ((argb >> 8) & 0xFF) / 4, b = (argb & 0xFF) / 4;
        return a << 24 | r << 16 | gr << 8 | b;
    }

    private static int darker(int rgb) {
        int r = ((rgb >> 16) & 0xFF) * 3 / 5, gr = ((rgb >> 8) & 0xFF) * 3 / 5, b = (rgb & 0xFF) * 3 / 5;
        return r << 16 | gr << 8 | b;
    }

    private static int lerpArgb(float t, int from, int to) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF, b = (to >>> shift) & 0xFF;
            out |= Math.round(a + (b - a) * t) << shift;
        }
        return out;
    }
}

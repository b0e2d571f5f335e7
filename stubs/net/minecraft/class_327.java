// Stand-in for Minecraft's TextRenderer (class_327): measures with the same AWT font the stand-in DrawContext draws with (monospaced, 6 px a character, 9 px lines). Not the real code.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_327 {
    /** TextRenderer.fontHeight */
    public final int field_2000 = 9;

    /** The font text is drawn and measured with; its baseline sits 7 px below the top of a line, as Minecraft's does. */
    static final Font FONT;
    static final int BASELINE = 7;
    private static final FontMetrics METRICS;

    static {
        System.setProperty("java.awt.headless", "true");
        FONT = new Font(Font.MONOSPACED, Font.PLAIN, 1).deriveFont(9.5F);
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        METRICS = g.getFontMetrics(FONT);
        g.dispose();
    }

    /** TextRenderer.getWidth(text): in scaled pixels. */
    public int method_1727(String text) {
        return text == null ? 0 : METRICS.stringWidth(text);
    }

    /** TextRenderer.trimToWidth(text, maxWidth): the longest start of the text that is at most maxWidth wide. */
    public String method_27523(String text, int maxWidth) {
        if (text == null) return "";
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            if (method_1727(text.substring(0, next)) > maxWidth) break;
            end = next;
        }
        return text.substring(0, end);
    }
}

// Stand-in for Minecraft 26.1's GuiGraphicsExtractor (host for running the mod without the game): records the
// text drawn (as "x,y text", formatting codes stripped, clipped by the scissor) and the tooltip; shapes are ignored.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();
    public String tooltip;
    private final int guiWidth, guiHeight;
    private int[] scissor;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    /**
     * Keeps a single rectangle, so a nested call replaces the outer one and disableScissor clears
     * all; the game keeps a stack of them.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[]{x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }

    public void text(Font font, String s, int x, int y, int color, boolean shadow) {
        // Fully transparent text is not drawn, as in the game.
        if (color >>> 24 == 0) return;
        if (scissor != null && (x + font.width(s) <= scissor[0] || x >= scissor[2]
                || y + font.lineHeight <= scissor[1] || y >= scissor[3])) return;
        texts.add(x + "," + y + " " + Font.strip(s));
    }

    public void text(Font font, String s, int x, int y, int color) {
        text(font, s, x, y, color, true);
    }

    public void text(Font font, Component c, int x, int y, int color, boolean shadow) {
        text(font, c.getString(), x, y, color, shadow);
    }

    public void text(Font font, Component c, int x, int y, int color) {
        text(font, c.getString(), x, y, color, true);
    }

    public void centeredText(Font font, String s, int x, int y, int color) {
        text(font, s, x - font.width(s) / 2, y, color);
    }

    public void centeredText(Font font, Component c, int x, int y, int color) {
        centeredText(font, c.getString(), x, y, color);
    }

    /**
     * Font and position are ignored; the game draws the tooltip at x, y.
     */
    public void setTooltipForNextFrame(Font font, Component c, int x, int y) {
        tooltip = Font.strip(c.getString());
    }
}

/*
 * Wraps one frame's GuiGraphicsExtractor so callers can draw fills, outlines, text, clipped
 * regions and tooltips without passing the font each time. Every method forwards straight to the
 * extractor the instance was built with, so a Gfx is tied to that frame. Calls to scissor and
 * endScissor must be paired by the caller.
 */
package com.welridex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Thin drawing wrapper over a frame's GuiGraphicsExtractor, shared by the HUD and every screen. */
public final class Gfx {

    /**
     * Taken from the client when the Gfx is built, so every text call and every trim in that frame
     * measures with the same font.
     */
    public final Font font = Minecraft.getInstance().font;
    private final GuiGraphicsExtractor g;

    public Gfx(GuiGraphicsExtractor g) {
        this.g = g;
    }

    /** GUI-scaled size of the frame. */
    public int width() { return g.guiWidth(); }
    public int height() { return g.guiHeight(); }

    public void fill(int x1, int y1, int x2, int y2, int color) { g.fill(x1, y1, x2, y2, color); }
    public void outline(int x, int y, int w, int h, int color) { g.outline(x, y, w, h, color); }
    public void text(String s, int x, int y, int color) { g.text(font, s, x, y, color); }
    public void centered(String s, int x, int y, int color) { g.centeredText(font, s, x, y, color); }
    public void centered(Component c, int x, int y, int color) { g.centeredText(font, c, x, y, color); }

    /** The text cut to fit a pixel width. */
    public String trim(String s, int width) { return font.plainSubstrByWidth(s, width); }

    public void scissor(int x1, int y1, int x2, int y2) { g.enableScissor(x1, y1, x2, y2); }
    public void endScissor() { g.disableScissor(); }
    public void tooltip(Component c, int x, int y) { g.setTooltipForNextFrame(font, c, x, y); }
}

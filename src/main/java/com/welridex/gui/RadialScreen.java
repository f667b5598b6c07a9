/*
 * Shows the enabled radial binds of the current profile around the screen centre and runs the one
 * under the mouse. The bind list is collected once in the constructor. Each draw call recomputes
 * hovered from the mouse angle. choose() runs it when the hold key is released or any mouse button
 * is clicked, while Escape closes without running anything.
 */
package com.welridex.gui;

import com.welridex.Gfx;
import com.welridex.Input;
import com.welridex.Runner;
import com.welridex.config.Bind;
import com.welridex.config.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/** Wheel of the active profile's radial binds, open while the hold key is down. */
public class RadialScreen extends KxScreen {
    private final String holdKey;
    /**
     * A snapshot taken at construction; binds edited while the wheel is open are not reflected.
     */
    private final List<Bind> items = new ArrayList<>();
    /**
     * -1 means no bind is under the mouse; draw() recomputes this every frame.
     */
    private int hovered = -1;

    public RadialScreen(String holdKey) {
        super("", null);
        this.holdKey = holdKey;
        for (Bind b : Config.get().profile().binds) if (b.enabled && b.radial) items.add(b);
    }

    @Override
    protected void build() {}

    @Override
    protected boolean drawBackground() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        // Polled every tick rather than waiting for a key release event.
        if (!Input.isHeld(holdKey)) choose();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        choose();
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape()) {
            hovered = -1;
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    private void choose() {
        // hovered is read, then cleared, and the screen is closed before the bind runs, so a later
        // choose() call finds -1 and does nothing.
        Bind b = hovered >= 0 && hovered < items.size() ? items.get(hovered) : null;
        hovered = -1;
        onClose();
        if (b == null) return;
        // Toggle binds stop if running, otherwise start.
        if (b.mode == Bind.Mode.TOGGLE) {
            if (!Runner.stop(b)) Runner.start(b, null, true);
        } else Runner.start(b, null, false);
    }

    @Override
    protected void draw(Gfx g, int mx, int my) {
        int cx = width / 2, cy = height / 2;
        if (items.isEmpty()) {
            g.centered("\u00A77No binds have \"Radial\" turned on", cx, cy - 4, 0xFFFFFFFF);
            return;
        }
        int n = items.size();
        // Radius grows 10 px per item but stays within a third of the smaller side, e.g. 4 items
        // on 320x240 gives min(80, 80) = 80.
        int r = Math.min(Math.min(width, height) / 3, 40 + n * 10);

        double dx = mx - cx, dy = my - cy;
        hovered = -1;
        // A 16 px dead zone around the centre selects nothing.
        if (dx * dx + dy * dy > 16 * 16) {
            double ang = Math.atan2(dy, dx) + Math.PI / 2; // 0 = up
            if (ang < 0) ang += Math.PI * 2;
            // Rounding centres each sector on its item and % n wraps the top sector, e.g. with 4
            // items the mouse straight right gives angle pi/2, 1.0 of 4 sectors, item 1.
            hovered = (int) Math.round(ang / (Math.PI * 2) * n) % n;
        }

        g.fill(cx - 3, cy - 3, cx + 3, cy + 3, 0xC0FFFFFF);
        for (int i = 0; i < n; i++) {
            // Same convention as the hover maths: item 0 at the top, then clockwise because screen
            // y grows downward.
            double a = -Math.PI / 2 + Math.PI * 2 * i / n;
            int x = cx + (int) (Math.cos(a) * r);
            int y = cy + (int) (Math.sin(a) * r);
            String name = g.trim(items.get(i).name, 100);
            int w = g.font.width(name);
            boolean hov = i == hovered;
            g.fill(x - w / 2 - 5, y - 8, x + w / 2 + 5, y + 8, hov ? 0xE02E4A6E : 0xB0000000);
            if (hov) g.outline(x - w / 2 - 5, y - 8, w + 10, 16, 0xFF88BBFF);
            g.centered(name, x, y - 4, hov ? 0xFFFFFFFF : 0xFFCCCCCC);
        }
    }
}

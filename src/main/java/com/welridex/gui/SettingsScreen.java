/*
 * Edits HUD flags, the HUD corner and two timing values in the shared config. Each control writes
 * straight into the config, and the config is saved once when the screen is removed.
 */
package com.welridex.gui;

import com.welridex.Gfx;
import com.welridex.config.Config;

import net.minecraft.client.gui.screens.Screen;

/**
 * Controls are stacked 24 px apart, with a 34 px step after the corner button.
 */
public class SettingsScreen extends KxScreen {
    private final Config cfg = Config.get();

    public SettingsScreen(Screen parent) {
        super("Keybind Expanded settings", parent);
    }

    @Override
    protected void build() {
        int pw = Math.min(width - 20, 320);
        int px = (width - pw) / 2;
        int y = 34;

        toggle("Show profile on HUD", px, y, pw, "Only shown when you have more than one profile",
            () -> cfg.hudProfile, v -> cfg.hudProfile = v);
        y += 24;
        toggle("HUD messages", px, y, pw, "Profile switches, Notify binds and Show message actions",
            () -> cfg.hudNotify, v -> cfg.hudNotify = v);
        y += 24;
        button("HUD corner: " + pretty(cfg.hudCorner.name()), px, y, pw, () -> {
            Config.Corner[] all = Config.Corner.values();
            // Cycles corners in declaration order, wrapping to the first, then rebuilds so the
            // label shows the new value.
            cfg.hudCorner = all[(cfg.hudCorner.ordinal() + 1) % all.length];
            refresh();
        });
        y += 34;

        // Entries below 100 are raised to 100, e.g. 50 becomes 100 ms.
        labeled("Sequence step gap (ms)", px, y, pw, cfg.sequenceMs, v -> cfg.sequenceMs = Math.max(100, v));
        y += 24;
        labeled("Double tap window (ms)", px, y, pw, cfg.doubleTapMs, v -> cfg.doubleTapMs = Math.max(100, v));

        row(height - 26, 200, new String[] { "Done" }, new Runnable[] { this::onClose });
    }

    private static String pretty(String s) {
        // Turns an enum name such as SOME_NAME into "Some name"; it needs a non-empty string,
        // which enum names always are.
        s = s.replace('_', ' ').toLowerCase();
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @Override
    protected void draw(Gfx g, int mx, int my) {
        int pw = Math.min(width - 20, 320);
        int px = (width - pw) / 2;
        // Fixed to sit below the controls: 34 + 24 + 24 + 34 + 24 puts the last field at y 140.
        int y = 164;
        g.text("\u00A77Radial menu, cheat sheet, next profile and stop-all keys", px, y, 0xFFFFFFFF);
        g.text("\u00A77are set in Options > Controls > Key Binds.", px, y + 11, 0xFFFFFFFF);
    }

    @Override
    public void removed() {
        // Setting changes are only persisted here.
        cfg.save();
    }
}

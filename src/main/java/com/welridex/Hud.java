/*
 * Keeps toast messages in two index-aligned lists, capped at five by dropping the oldest, and
 * prunes entries older than the toast lifetime each time the HUD renders. Rendering stacks a
 * profile line, one line per running macro name from Runner and the live toasts into a padded box
 * in the configured corner. While the cheat-sheet key is down and no screen is open, it then draws
 * a centered panel listing the active profile's enabled binds.
 */
package com.welridex;

import com.welridex.config.Bind;
import com.welridex.config.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * The always-on HUD element plus the "cheat sheet" overlay (hold a key while no screen is open
 * and it lists the profile's binds). Also owns the toast queue.
 */
public final class Hud {

    private static final long TOAST_MS = 2500;
    private static final List<String> toasts = new ArrayList<>();
    /**
     * Entry i here is the timestamp of toasts entry i, so every add or remove must touch both
     * lists.
     */
    private static final List<Long> toastTimes = new ArrayList<>();

    private Hud() {}

    /** Show a transient message in the HUD. */
    public static void notify(String text) {
        if (!Config.get().hudNotify || text == null || text.isBlank()) return;
        toasts.add(text);
        toastTimes.add(System.currentTimeMillis());
        while (toasts.size() > 5) {
            toasts.remove(0);
            toastTimes.remove(0);
        }
    }

    /** Draw the HUD element and, while held, the cheat sheet. */
    public static void render(Gfx g) {
        Minecraft mc = Minecraft.getInstance();
        // Returning here also skips pruning, so expired toasts linger until the next drawn frame
        // removes them.
        if (Compat.hudHidden(mc)) return;

        if (mc.player == null) return;

        Config cfg = Config.get();
        long now = System.currentTimeMillis();
        // Walking backwards keeps the indices still to visit valid after a removal.
        for (int i = toasts.size() - 1; i >= 0; i--) {
            if (now - toastTimes.get(i) > TOAST_MS) {
                toasts.remove(i);
                toastTimes.remove(i);
            }
        }

        List<String> lines = new ArrayList<>();
        if (cfg.hudProfile && cfg.profiles.size() > 1) {
            lines.add("\u00a77Profile: \u00a7f" + cfg.active);
        }
        for (String name : Runner.activeNames()) lines.add("\u00a7a\u25B6 \u00a7f" + name);
        for (String t : toasts) lines.add("\u00a7e" + t);

        drawCorner(g, lines, cfg.hudCorner);

        if (WelriDex.cheatSheet.isDown() && Compat.screen(mc) == null) {
            cheatSheet(g, cfg);
        }
    }

    private static void drawCorner(Gfx g, List<String> lines, Config.Corner corner) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (String l : lines) w = Math.max(w, g.font.width(l));
        boolean right = corner == Config.Corner.TOP_RIGHT || corner == Config.Corner.BOTTOM_RIGHT;
        boolean bottom = corner == Config.Corner.BOTTOM_LEFT || corner == Config.Corner.BOTTOM_RIGHT;
        int h = lines.size() * 10;
        int x = right ? g.width() - w - 6 : 6;
        // Each line is 10 px tall; for a bottom corner with height 240 and three lines, h = 30 and
        // y = 240 - 30 - 30 = 180.
        int y = bottom ? g.height() - h - 30 : 6;
        g.fill(x - 3, y - 3, x + w + 3, y + h + 1, 0x80000000);
        for (int i = 0; i < lines.size(); i++) g.text(lines.get(i), x, y + i * 10, -1);
    }

    private static void cheatSheet(Gfx g, Config cfg) {
        List<String> rows = new ArrayList<>();
        for (Bind b : cfg.profile().binds) {
            if (!b.enabled) continue;
            // NONE-mode binds are labelled "radial" instead of a key, and every mode other than
            // PRESS gets its label appended.
            String trig = b.mode == Bind.Mode.NONE ? "radial" : Keys.trigger(b);
            if (b.mode != Bind.Mode.PRESS && b.mode != Bind.Mode.NONE) trig += " (" + b.mode.label.toLowerCase() + ")";
            rows.add("\u00a7b" + trig + "\u00a77  \u2192  \u00a7f" + b.name);
        }
        if (rows.isEmpty()) rows.add("\u00a77No enabled binds in this profile");

        int w = g.font.width("Keybind Expanded - " + cfg.active);
        for (String r : rows) w = Math.max(w, g.font.width(r));
        // Rows that fit below a 60 px margin, at least one: height 240 gives 16, so 20 binds show
        // 16 rows plus a "+4 more" line and h = 18 + 17 * 11 = 205.
        int max = Math.max(1, (g.height() - 60) / 11);
        int shown = Math.min(rows.size(), max);
        // 18 px header plus 11 px per row, the "+N more" line counted as one more row.
        int h = 18 + (shown < rows.size() ? shown + 1 : shown) * 11;
        int x = (g.width() - w) / 2;
        int y = (g.height() - h) / 2;

        g.fill(x - 8, y - 8, x + w + 8, y + h + 4, 0xC0101018);
        g.outline(x - 8, y - 8, w + 16, h + 12, 0xFF5573AA);
        g.text("\u00a7lKeybind Expanded \u00a7r\u00a77- " + cfg.active, x, y, -1);
        for (int i = 0; i < shown; i++) g.text(rows.get(i), x, y + 16 + i * 11, -1);
        if (shown < rows.size()) {
            g.text("\u00a77+" + (rows.size() - shown) + " more", x, y + 16 + shown * 11, -1);
        }
    }
}

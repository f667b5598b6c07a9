/*
 * Edits the ordered list of auto-switch rules, each naming a context kind, a match text and a
 * target profile. Selecting a row builds a three-column editor that writes straight into the
 * selected rule. The buttons add, prefill, delete and close. The whole config is saved only when
 * the screen is removed.
 */
package com.welridex.gui;

import com.welridex.AutoProfile;
import com.welridex.Compat;
import com.welridex.Gfx;
import com.welridex.config.AutoRule;
import com.welridex.config.Config;
import com.welridex.config.Profile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

/** Auto-switch rules: when the active server/world/dimension contains a match, switch to a profile. */
public class RulesScreen extends KxScreen {
    private final Config cfg = Config.get();
    /**
     * -1 means no rule is selected; the editor row is then not built.
     */
    private int sel = -1;

    public RulesScreen(Screen parent) {
        super("Auto-switch rules", parent);
    }

    private AutoRule selected() {
        return sel >= 0 && sel < cfg.rules.size() ? cfg.rules.get(sel) : null;
    }

    @Override
    protected void build() {
        int pw = Math.min(width - 20, 380);
        int px = (width - pw) / 2;
        // Three equal columns with two 4 px gaps, e.g. pw 380 gives 124 each.
        int third = (pw - 8) / 3;

        // Starts at 34 to leave room for the hint at y 20, and keeps 110 px below for the editor
        // and button rows.
        ListView l = list(px, 34, pw, Math.max(20, height - 34 - 110)).size(() -> cfg.rules.size());
        l.selected = sel;
        l.row((g, i, x, y, w, hov) -> {
            AutoRule r = cfg.rules.get(i);
            g.text(g.trim(r.kind.label + " contains \"" + r.match + "\"  \u00A77\u2192  \u00A7f" + r.profile, w),
                x, y, 0xFFFFFFFF);
        }).onSelect(i -> {
            sel = i;
            refresh();
        });

        int y = height - 72;
        AutoRule r = selected();
        if (r != null) {
            button(r.kind.label, px, y, third, () -> {
                AutoRule.Kind[] all = AutoRule.Kind.values();
                // Cycles through the kinds in declaration order and wraps from the last back to
                // the first.
                r.kind = all[(r.kind.ordinal() + 1) % all.length];
                refresh();
            });
            // Each edit, up to 128 characters, is written into the rule immediately.
            field(px + third + 4, y, third, r.match, "text to match", 128, s -> r.match = s);
            button("\u2192 " + r.profile, px + 2 * (third + 4), y, third, () -> {
                List<String> names = new ArrayList<>();
                for (Profile p : cfg.profiles) names.add(p.name);
                // The rule stores the profile by name, which is why ProfilesScreen rewrites rule
                // names on rename.
                open(PickScreen.of(this, "Profile", names, s -> s, s -> r.profile = s));
            });
        }
        // The button row keeps its position whether or not the editor row is shown.
        y += 24;

        Button[] b = row(y, 380, new String[] { "Add", "Use current", "Delete", "Done" }, new Runnable[] {
            () -> {
                AutoRule n = new AutoRule();
                // A new rule targets the active profile and is selected at once so it can be
                // edited.
                n.profile = cfg.active;
                cfg.rules.add(n);
                sel = cfg.rules.size() - 1;
                refresh();
            },
            this::useCurrent,
            () -> {
                if (selected() == null) return;
                cfg.rules.remove(sel);
                // Clearing the selection removes the editor, since the old index now points at a
                // different rule or past the end.
                sel = -1;
                refresh();
            },
            this::onClose
        });
        // "Use current" needs a world to read from, so it stays disabled in menus.
        b[1].active = r != null && minecraft.player != null;
        b[2].active = r != null;
    }

    private void useCurrent() {
        AutoRule r = selected();
        if (r == null || minecraft.player == null) return;
        // Replaces the match text with the current server, world or dimension value for the rule's
        // kind.
        r.match = switch (r.kind) {
            case SERVER -> AutoProfile.server(minecraft);
            case WORLD -> AutoProfile.world(minecraft);
            case DIMENSION -> Compat.dimension(minecraft.player.level());
        };
        refresh();
    }

    @Override
    protected void draw(Gfx g, int mx, int my) {
        g.centered("\u00A77The first matching rule wins. Matching ignores case.", width / 2, 20, 0xFFFFFFFF);
        if (selected() == null && !cfg.rules.isEmpty())
            g.centered("\u00A77Select a rule to edit it", width / 2, height - 66, 0xFFFFFFFF);
    }

    @Override
    public void removed() {
        // Adds, deletes and edits are only persisted here.
        cfg.save();
    }
}

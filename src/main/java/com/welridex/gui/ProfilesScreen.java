/*
 * Lists the profiles in the config, each with an active marker and bind count, and switches, adds,
 * copies, renames or deletes them. build() derives the list selection, button labels and enabled
 * flags from sel and confirmDelete, so each action changes those fields, saves the config and
 * calls refresh(). Profiles are matched by name, so renaming must also update the active name and
 * any rule that points at the old name.
 */
package com.welridex.gui;

import com.welridex.Gfx;
import com.welridex.Runner;
import com.welridex.config.Config;
import com.welridex.config.Profile;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

/** Profile management: double-click or "Use" switches to it. */
public class ProfilesScreen extends KxScreen {
    private final Config cfg = Config.get();
    private int sel;
    private boolean confirmDelete;

    public ProfilesScreen(Screen parent) {
        super("Profiles", parent);
        // indexOf gives -1 if the current profile is not in the list; selected() then returns null
        // and the profile buttons stay disabled.
        sel = cfg.profiles.indexOf(cfg.profile());
    }

    private Profile selected() {
        // The bounds check covers the -1 start value and an index left past the end after the list
        // shrinks.
        return sel >= 0 && sel < cfg.profiles.size() ? cfg.profiles.get(sel) : null;
    }

    @Override
    protected void build() {
        // The panel is at most 320 wide and centred, e.g. width 200 gives pw 180 and px 10.
        int pw = Math.min(width - 20, 320);
        int px = (width - pw) / 2;

        // Leaves 24 px above and 60 below for the hint and two button rows, and is never shorter
        // than 20.
        ListView l = list(px, 24, pw, Math.max(20, height - 24 - 60)).size(() -> cfg.profiles.size());
        l.selected = sel;
        l.ensureVisible(sel);
        l.row((g, i, x, y, w, hov) -> {
            Profile p = cfg.profiles.get(i);
            String mark = p.name.equals(cfg.active) ? "\u00A7a\u25CF " : "\u00A78\u25CF ";
            g.text(mark + "\u00A7f" + g.trim(p.name, w - 80), x, y, 0xFFFFFFFF);
            // Exactly one bind reads "1 bind"; zero or several read e.g. "0 binds".
            String n = p.binds.size() + (p.binds.size() == 1 ? " bind" : " binds");
            g.text("\u00A77" + n, x + w - g.font.width(n), y, 0xFFFFFFFF);
        }).onSelect(i -> {
            sel = i;
            // Choosing another row cancels a pending delete confirmation, so "Sure?" never carries
            // over to a different profile.
            confirmDelete = false;
            refresh();
        }).onActivate(i -> use());

        Profile p = selected();
        int y = height - 50;
        // The array indexes used below follow this label order: 0 Use, 1 New, 2 Copy, 3 Rename, 4
        // Delete.
        Button[] r = row(y, 360,
            new String[] { "Use", "New", "Copy", "Rename", confirmDelete ? "\u00A7cSure?" : "Delete" },
            new Runnable[] { this::use, this::create, this::copy, this::rename, this::delete });
        r[0].active = p != null && !p.name.equals(cfg.active);
        r[2].active = r[3].active = p != null;
        // Deleting the last profile is blocked here and again in delete().
        r[4].active = p != null && cfg.profiles.size() > 1;
        row(height - 26, 200, new String[] { "Done" }, new Runnable[] { this::onClose });
    }

    private void use() {
        Profile p = selected();
        if (p == null) return;
        Runner.switchProfile(p.name);
        refresh();
    }

    private void create() {
        // The suggested name is already unique, but the typed name goes through uniqueName again
        // because it may clash with an existing profile.
        open(new TextPromptScreen(this, "New profile", cfg.uniqueName("Profile"), name -> {
            cfg.profiles.add(new Profile(cfg.uniqueName(name)));
            sel = cfg.profiles.size() - 1;
            cfg.save();
        }));
    }

    private void copy() {
        Profile p = selected();
        if (p == null) return;
        // The copy is inserted right after its source and sel moves onto it, e.g. copying index 2
        // puts the copy at 3 and sets sel to 3.
        cfg.profiles.add(sel + 1, p.copy(cfg.uniqueName(p.name + " copy")));
        sel++;
        cfg.save();
        refresh();
    }

    private void rename() {
        Profile p = selected();
        if (p == null) return;
        open(new TextPromptScreen(this, "Rename profile", p.name, name -> {
            if (name.equals(p.name)) return;
            String unique = cfg.uniqueName(name);
            // Rules and the active name are compared against the old p.name, so p.name is only
            // overwritten after both are updated.
            cfg.rules.forEach(r -> { if (r.profile.equals(p.name)) r.profile = unique; });
            if (cfg.active.equals(p.name)) cfg.active = unique;
            p.name = unique;
            cfg.save();
        }));
    }

    private void delete() {
        Profile p = selected();
        if (p == null || cfg.profiles.size() <= 1) return;
        // Delete takes two presses: the first only arms confirmDelete, which relabels the button
        // "Sure?".
        if (!confirmDelete) {
            confirmDelete = true;
            refresh();
            return;
        }
        confirmDelete = false;
        // Checked before removal, because the profile is gone from the list afterwards.
        boolean wasActive = p.name.equals(cfg.active);
        cfg.profiles.remove(p);
        // Keeps sel in range, e.g. deleting index 2 of 3 leaves size 2 and sel 1.
        sel = Math.min(sel, cfg.profiles.size() - 1);
        // The guard above left at least one profile, so index 0 exists.
        if (wasActive) Runner.switchProfile(cfg.profiles.get(0).name);
        cfg.save();
        refresh();
    }

    @Override
    protected void draw(Gfx g, int mx, int my) {
        g.centered("\u00A77Double-click a profile to use it", width / 2, height - 62, 0xFFFFFFFF);
    }
}

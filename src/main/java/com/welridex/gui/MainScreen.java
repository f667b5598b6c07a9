/*
 * Lists the binds of the active profile with their triggers, action counts and clashes, and offers
 * adding, editing, duplicating, enabling, reordering, deleting, exporting and importing binds,
 * plus profile switching. Each change edits the config's profile lists, saves the config and calls
 * refresh, which rebuilds all widgets so button labels and active flags follow sel and
 * confirmDelete. Creating and editing go through BindScreen with a callback that stores the saved
 * bind, while profile and rule management open further screens with this one as parent.
 */
package com.welridex.gui;

import com.google.gson.JsonParseException;
import com.welridex.Gfx;
import com.welridex.Keys;
import com.welridex.Runner;
import com.welridex.config.Bind;
import com.welridex.config.Config;
import com.welridex.config.Profile;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;

/** The main window: profile switcher, bind list, profile management. */
public class MainScreen extends KxScreen{
    private static final String WARNING =
            "Macros can break server rules. Not recommended on PvP servers.";

    private final Config cfg = Config.get();
    /**
     * Index into the active profile's binds, kept across rebuilds; -1 when nothing is selected.
     */
    private int sel = -1;
    /**
     * Set by the first Delete press so the next build labels that button as a confirmation.
     */
    private boolean confirmDelete;

    public MainScreen(Screen parent){
        super("Keybind Expanded", parent);
    }

    private List<Bind> binds(){
        return cfg.profile().binds;
    }

    private Bind selected(){
        return sel >= 0 && sel < binds().size() ? binds().get(sel) : null;
    }

    @Override
    protected void build(){
        final int top = 36;
        // Layout example: with pw 420, nameW is 420 - 40 - 70 - 50 - 16 = 244, leaving 4-pixel
        // gaps between the five buttons of the profile row.
        final int pw = Math.min(width - 20, 420);
        final int px = (width - pw) / 2;

        // Profile switcher row
        final int side = 20;
        final int manage = 70;
        final int rules = 50;
        final int nameW = pw - 2 * side - manage - rules - 16;
        button("<", px, top, side, () -> cycleProfile(-1));
        button("Profile: " + cfg.active, px + side + 4, top, nameW, "Click to cycle profiles", () -> cycleProfile(1));
        button(">", px + side + 8 + nameW, top, side, () -> cycleProfile(1));
        button("Profiles...", px + 2 * side + 12 + nameW, top, manage, "New, copy, rename or delete profiles",
                () -> open(new ProfilesScreen(this)));
        button("Rules", px + pw - rules, top, rules, "Switch profiles automatically per server, world or dimension",
                () -> open(new RulesScreen(this)));

        // Bind list
        final int listTop = top + 26;
        // Leaves room for the two button rows at height - 50 and height - 26; the list is never
        // shorter than 20 pixels.
        final int listBottom = height - 66;
        final var l = list(px, listTop, pw, Math.max(20, listBottom - listTop))
                .size(() -> binds().size());
        l.rowHeight = 16;
        // The list is new on each build, so the selection is restored here; KxScreen carries the
        // scroll position over, and ensureVisible pulls the selection into view.
        l.selected = sel;
        l.ensureVisible(sel);
        l.row(this::drawRow).onSelect(i -> {
            sel = i;
            confirmDelete = false;
            // Rebuilding is needed because the action row's labels and active flags depend on the
            // selection.
            refresh();
        }).onActivate(i -> edit());

        // Bind actions
        final boolean has = selected() != null;
        final Button[] r1 = row(height - 50, 420,
                new String[]{"Add", "Edit", "Duplicate", has && selected().enabled ? "Disable" : "Enable", "↑", "↓", confirmDelete ? "§cSure?" : "Delete"},
                new Runnable[]{this::add, this::edit, this::duplicate, this::toggleEnabled, () -> move(-1), () -> move(1), this::delete});
        // Index 0 is Add, so it stays usable without a selection while every other bind action is
        // disabled.
        for(int i = 1; i < r1.length; ++i) r1[i].active = has;

        row(height - 26, 420,
                new String[]{"Export", "Import", "Settings", "Controls", "Done"},
                new Runnable[]{this::export, this::importClipboard, () -> open(new SettingsScreen(this)),
                        () -> open(new KeyBindsScreen(this, minecraft.options)), this::onClose});
    }

    private void drawRow(Gfx g, int i, int x, int y, int w, boolean hov){
        final Bind b = binds().get(i);
        final int color = b.enabled ? 0xFFFFFFFF : 0xFF808080;
        g.text(b.enabled ? "§a●" : "§8●", x, y, 0xFFFFFFFF);

        // Row layout: a status dot, the name in the left two fifths, the trigger after it, and the
        // action count right-aligned, with 70 pixels kept for the count and the warning sign.
        final int nameW = w * 2 / 5;
        g.text(g.trim(b.name, nameW - 14), x + 10, y, color);

        String trig = b.mode == Bind.Mode.NONE ? "radial only" : Keys.trigger(b);
        if(b.mode != Bind.Mode.PRESS && b.mode != Bind.Mode.NONE) trig += " §7(" + b.mode.label.toLowerCase() + ")";
        final String conflict = conflict(b);
        final int trigW = w - nameW - 70;
        // The trigger turns red when the bind lacks one but is not radial-only.
        g.text(g.trim(trig, trigW), x + nameW, y, !b.hasTrigger() && b.mode != Bind.Mode.NONE ? 0xFFFF7777 : 0xFF88CCFF);

        final String right = b.actions.size() + (b.actions.size() == 1 ? " action" : " actions");
        g.text(right, x + w - g.font.width(right), y, 0xFFAAAAAA);
        if(conflict != null){
            g.text("§6⚠", x + w - g.font.width(right) - 12, y, 0xFFFFFFFF);
            // mouseX and mouseY come from the last paint pass in KxScreen, since the row callback
            // only receives the hover flag.
            if(hov) g.tooltip(Component.literal(conflict), mouseX, mouseY);
        }
    }

    /** Describes a clash of this bind's trigger with another bind or a vanilla key, or null if none. */
    private String conflict(Bind b){
        // Disabled, triggerless or Radial-only binds neither report nor cause a clash. A clash with
        // another bind, meaning identical step lists, is reported ahead of any vanilla clash.
        if(!b.enabled || !b.hasTrigger() || b.mode == Bind.Mode.NONE) return null;
        final List<String> last = b.steps.get(b.steps.size() - 1);
        for(Bind o : binds()){
            if(o != b && o.enabled && o.mode != Bind.Mode.NONE && o.steps.equals(b.steps))
                return "Same trigger as \"" + o.name + "\"";
        }
        if(b.blockVanilla) return null;
        // Only a single-key final step is checked against vanilla key mappings.
        if(last.size() > 1) return null;
        final List<KeyMapping> v = Keys.vanillaOn(b.mainKey());
        if(v.isEmpty()) return null;
        return "Also bound to " + Component.translatable(v.get(0).getName()).getString()
                + (v.size() > 1 ? " and " + (v.size() - 1) + " more" : "")
                + ". Turn on Block vanilla to override it.";
    }

    private void cycleProfile(int dir){
        final int i = cfg.profiles.indexOf(cfg.profile());
        final int n = cfg.profiles.size();
        // The double modulo wraps both ways: at index 0 of 3 profiles, going back gives ((0 - 1) %
        // 3 + 3) % 3 = 2.
        switchTo(cfg.profiles.get(((i + dir) % n + n) % n).name);
    }

    private void switchTo(String name){
        // Runner.switchProfile is skipped when the name is already active, but the config is saved
        // and the selection cleared either way.
        if(!name.equals(cfg.active)) Runner.switchProfile(name);
        cfg.save();
        sel = -1;
        refresh();
    }

    /* ---- bind operations ---- */

    private void add(){
        final Bind b = new Bind();
        b.name = "Bind " + (binds().size() + 1);
        // The bind joins the list only when BindScreen hands back a saved one, and joins the
        // profile that was active when Add was clicked.
        final List<Bind> list = binds();
        open(new BindScreen(this, b, saved -> {
            list.add(saved);
            sel = list.size() - 1;
            confirmDelete = false;
            cfg.save();
        }));
    }

    private void edit(){
        final Bind b = selected();
        if(b == null) return;
        final int idx = sel;
        final List<Bind> list = binds();
        // The editor works on a copy, so the stored bind is unchanged until saving. The old
        // instance is stopped before it is replaced at the index captured when editing began, in
        // the list it came from even if the active profile changed meanwhile.
        open(new BindScreen(this, b.copy(), saved -> {
            Runner.stop(b);
            list.set(idx, saved);
            cfg.save();
        }));
    }

    private void duplicate(){
        final Bind b = selected();
        if(b == null) return;
        final Bind c = b.copy();
        c.name = b.name + " copy";
        // The copy goes right after the original and becomes the selection.
        binds().add(sel + 1, c);
        sel++;
        confirmDelete = false;
        cfg.save();
        refresh();
    }

    private void toggleEnabled(){
        final Bind b = selected();
        if(b == null) return;
        b.enabled = !b.enabled;
        if(!b.enabled) Runner.stop(b);
        cfg.save();
        refresh();
    }

    private void move(int dir){
        final int j = sel + dir;
        if(selected() == null || j < 0 || j >= binds().size()) return;
        // Removing and reinserting at the neighbour's index swaps the two: with sel 2 and dir -1
        // the bind moves to index 1.
        binds().add(j, binds().remove(sel));
        sel = j;
        cfg.save();
        refresh();
    }

    private void delete(){
        final Bind b = selected();
        if(b == null) return;
        // The first press only arms the confirmation. Selecting any row, Add or Duplicate disarms
        // it.
        if(!confirmDelete){
            confirmDelete = true;
            refresh();
            return;
        }
        confirmDelete = false;
        Runner.stop(b);
        binds().remove(sel);
        // Keeps the selection on the row that slid into the gap, or on the new last row; removing
        // the only bind leaves -1.
        sel = Math.min(sel, binds().size() - 1);
        cfg.save();
        refresh();
    }

    private void export(){
        // Serialises the whole active profile in the form importClipboard reads back first.
        final String json = Config.GSON.toJson(cfg.profile());
        minecraft.keyboardHandler.setClipboard(json);
        status("Profile \"" + cfg.active + "\" copied to clipboard as JSON");
    }

    private void importClipboard(){
        final String text = minecraft.keyboardHandler.getClipboard();
        try{
            // The clipboard is first read as a whole profile; any runtime failure, including a
            // parse error or missing binds, falls through to reading it as a single bind.
            final Profile p = Config.GSON.fromJson(text, Profile.class);
            if(p == null || p.binds == null) throw new JsonParseException("no binds");
            Config.sanitize(p);
            // The name goes through cfg.uniqueName before the profile is added and made active.
            p.name = cfg.uniqueName(p.name);
            cfg.profiles.add(p);
            status("Imported " + p.binds.size() + " binds as profile \"" + p.name + "\"");
            switchTo(p.name);
        }catch(RuntimeException e){
            try{
                final Bind b = Config.GSON.fromJson(text, Bind.class);
                if(b == null || b.actions == null) throw new JsonParseException("no actions");
                // A temporary profile wraps the bind so the profile-level sanitize step can be
                // applied before it joins the active list.
                final Profile tmp = new Profile("tmp");
                tmp.binds.add(b);
                Config.sanitize(tmp);
                binds().add(b);
                cfg.save();
                status("Imported bind \"" + b.name + "\"");
                refresh();
            }catch(RuntimeException e2){
                // Both attempts failed; only the status line reports it and the config is left as
                // it was.
                status("Clipboard does not contain a Keybind Expanded profile or bind");
            }
        }
    }

    @Override
    protected void draw(Gfx g, int mx, int my){
        // The warning is trimmed to screen width and drawn above the profile row; the empty-list
        // hint falls inside the list area.
        g.centered("§6" + g.trim(WARNING, width - 20), width / 2, 20, 0xFFFFFFFF);
        if(binds().isEmpty()) g.centered("§7No binds yet. Press Add to create one.", width / 2, 82, 0xFFFFFFFF);
    }
}

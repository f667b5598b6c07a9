/*
 * Edits one Bind: its name and flags, its trigger steps recorded from live key presses, and its
 * ordered list of actions. Key capture goes through CaptureTarget: startCapture() arms it, and
 * onCaptureKey() gathers pressed keys into combo and stores them as one step once all are
 * released. The action list keeps its selection in sel across rebuilds and opens ActionScreen to
 * add or edit lines. Changes land on the Bind directly; Save gives it to onSave and closes, while
 * Cancel only closes.
 */
package com.welridex.gui;

import com.welridex.Gfx;
import com.welridex.Input;
import com.welridex.Keys;
import com.welridex.config.Action;
import com.welridex.config.Bind;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BindScreen extends KxScreen implements CaptureTarget {

    private final Bind bind;
    private final Consumer<Bind> onSave;

    /**
     * Index of the selected action, or -1 for none; the list gets it back on each build.
     */
    private int sel = -1;
    private boolean capturing;
    /**
     * True when the captured combo is added as an extra step; false when it replaces all steps.
     */
    private boolean appendStep;
    /**
     * Insertion order is the order the keys were pressed, and a key pressed again moves to the
     * end.
     */
    private final Set<String> combo = new LinkedHashSet<>();

    public BindScreen(Screen parent, Bind bind, Consumer<Bind> onSave) {
        super("Edit bind", parent);
        this.bind = bind;
        this.onSave = onSave;
    }

    @Override
    protected void build() {
        // At pw = 420, half is 208, third is 137 and quarter is 102, each leaving 4 px gaps.
        int pw = Math.min(width - 20, 420);
        int px = (width - pw) / 2;
        int half = (pw - 4) / 2;
        int third = (pw - 8) / 3;
        int quarter = (pw - 12) / 4;
        int y = 22;

        field(px, y, half, bind.name, "Name", 64, s -> bind.name = s);
        toggle("Enabled", px + half + 4, y, half, null, () -> bind.enabled, v -> bind.enabled = v);
        y += 22;

        String trig = capturing ? "§e> Press keys, then release <" : "Trigger: " + Keys.trigger(bind);
        // Leaves room for two half-quarter buttons: at pw = 420 this button is 312 wide, + Step
        // starts at 316 and Clear at 369, each 51 wide.
        button(trig, px, y, pw - 2 * (quarter / 2 + 2) - 2,
                "Click, then press a key, a combo (hold Shift and press R) or a mouse button. Esc cancels.",
                () -> startCapture(false));
        Button step = button("+ Step", px + pw - 2 * (quarter / 2) - 2, y, quarter / 2,
                "Add another step: press G, then H", () -> startCapture(true));
        // A step can only be appended to an existing trigger, and not while a capture is running.
        step.active = bind.hasTrigger() && !capturing;
        button("Clear", px + pw - quarter / 2, y, quarter / 2, () -> {
            bind.steps.clear();
            refresh();
        });
        y += 22;

        button("Mode: " + bind.mode.label, px, y, third, modeHelp(bind.mode), () -> {
            Bind.Mode[] all = Bind.Mode.values();
            bind.mode = all[(bind.mode.ordinal() + 1) % all.length];
            refresh();
        });
        // Hold time only applies to LONG_PRESS and is kept at 50 ms or more.
        if (bind.mode == Bind.Mode.LONG_PRESS)
            labeled("Hold ms", px + third + 4, y, third, bind.longPressMs,
                    v -> bind.longPressMs = Math.max(50, v));
        labeled("Step delay", px + 2 * (third + 4), y, third, bind.actionDelay,
                v -> bind.actionDelay = Math.max(0, v))
                .setTooltip(Tooltip.create(Component.literal("Extra ticks after every action (20 ticks = 1 second)")));
        y += 22;

        toggle("Block vanilla", px, y, quarter, "Hide the key press from vanilla and other mods while this bind fires",
                () -> bind.blockVanilla, v -> bind.blockVanilla = v);
        toggle("In menus", px + quarter + 4, y, quarter, "Also fire while an inventory or chest is open",
                () -> bind.inScreens, v -> bind.inScreens = v);
        toggle("Restore slot", px + 2 * (quarter + 4), y, quarter,
                "Go back to the slot you had when the macro started, once it ends",
                () -> bind.restoreSlot, v -> bind.restoreSlot = v);
        toggle("Radial", px + 3 * (quarter + 4), y, quarter, "Show this bind in the radial menu",
                () -> bind.radial, v -> bind.radial = v);
        y += 22;
        toggle("Stop on hurt", px, y, quarter, "Cancel the macro when you take damage",
                () -> bind.cancelOnDamage, v -> bind.cancelOnDamage = v);
        toggle("Stop on key", px + quarter + 4, y, quarter, "Cancel the macro when any other key is pressed",
                () -> bind.cancelOnOtherKey, v -> bind.cancelOnOtherKey = v);
        toggle("Notify", px + 2 * (quarter + 4), y, quarter, "Show the bind name on the HUD when it fires",
                () -> bind.notify, v -> bind.notify = v);
        // Rows start at y 22, 44, 66, 88 and 110, so the list begins at 144 and the info line that
        // draw() prints at 134 sits between them.
        y += 34;

        // The list fills down to 56 px above the bottom edge but is never shorter than 20.
        ListView l = list(px, y, pw, Math.max(20, height - 56 - y))
                .size(() -> bind.actions.size());
        l.selected = sel;
        // Scrolls so the restored selection stays in view.
        l.ensureVisible(sel);
        l.row(this::drawAction).onSelect(i -> {
            sel = i;
            refresh();
        }).onActivate(i -> editAction());

        boolean has = sel >= 0 && sel < bind.actions.size();
        Button[] r = row(height - 50, 420,
                new String[]{"Add action", "Edit", "Duplicate", "↑", "↓", "Delete"},
                new Runnable[]{this::addAction, this::editAction, this::duplicateAction,
                        () -> move(-1), () -> move(1), this::deleteAction});
        // Index 0 is Add action; every other button needs a valid selection.
        for (int i = 1; i < r.length; i++) r[i].active = has;

        row(height - 26, 300, new String[]{"Save", "Cancel"}, new Runnable[]{this::save, this::onClose});
    }

    private static String modeHelp(Bind.Mode m) {
        return switch (m) {
            case PRESS -> "Runs once when the trigger is pressed";
            case RELEASE -> "Runs once when the trigger is released";
            case DOUBLE_TAP -> "Runs when the trigger is pressed twice quickly";
            case LONG_PRESS -> "Runs after the trigger is held for a while";
            case HOLD -> "Loops the actions while the trigger is held, stops on release";
            case TOGGLE -> "First press starts looping the actions, second press stops";
            case NONE -> "No key: only fired from the radial menu";
        };
    }

    /**
     * Indent depth is counted by scanning every earlier line, so each row costs time linear in its
     * index. For a block-opening line, then Wait, then End, the depths are 0, 1, 0.
     */
    private void drawAction(Gfx g, int i, int x, int y, int w, boolean hov) {
        // Indent by the number of blocks still open above this line.
        int depth = 0;
        for (int j = 0; j < i; j++) {
            Action a = bind.actions.get(j);
            if (a.opensBlock()) depth++;
            if (a.type == Action.Type.END) depth = Math.max(0, depth - 1);
        }
        Action a = bind.actions.get(i);
        // End and Else are drawn one level out so they line up with the line that opened the
        // block; Math.max stops a stray End from going negative.
        if (a.type == Action.Type.END || a.type == Action.Type.ELSE) depth = Math.max(0, depth - 1);
        String num = "§8" + (i + 1) + ".";
        g.text(num, x, y, 0xFFFFFFFF);
        // 22 px are kept for the number and 12 px for each level, and the text is trimmed to the
        // width that remains.
        g.text(g.trim(describe(a), w - 22 - depth * 12), x + 22 + depth * 12, y, color(a));
    }

    /**
     * Block keywords share one color, the waits another, Stop a third, and everything else uses
     * the default.
     */
    private static int color(Action a) {
        return switch (a.type) {
            case IF, ELSE, END, REPEAT -> 0xFFFFCC66;
            case WAIT, WAIT_UNTIL -> 0xFFAAAAAA;
            case STOP -> 0xFFFF7777;
            default -> 0xFFFFFFFF;
        };
    }

    /**
     * One-line summary of an action for the list. For SLOT_ITEM with items ender_pearl,
     * fromInventory on, slot 2 and stopIfMissing off, it gives: Select ender_pearl (pull from
     * inventory to slot 3), skip if missing.
     */
    public static String describe(Action a) {
        return switch (a.type) {
            case IF -> "If " + a.cond.describe();
            case ELSE -> "Else";
            case END -> "End";
            case REPEAT -> "Repeat " + (a.count == 0 ? "while held / toggled" : a.count + " times")
                    + (a.cps > 0 ? " at " + a.cps + " CPS" : "");
            case WAIT -> "Wait " + a.ticks + " ticks";
            case WAIT_UNTIL -> "Wait until " + a.cond.describe()
                    + (a.ticks > 0 ? " (max " + a.ticks + " ticks)" : "");
            case STOP -> "Stop";
            case KEY -> switch (a.keyMode) {
                case CLICK -> "Click " + Keys.mappingName(a.mapping).getString();
                case HOLD -> "Hold " + Keys.mappingName(a.mapping).getString() + " for " + a.ticks + " ticks";
                case PRESS -> "Press down " + Keys.mappingName(a.mapping).getString();
                case RELEASE -> "Release " + Keys.mappingName(a.mapping).getString();
                case TOGGLE -> "Toggle " + Keys.mappingName(a.mapping).getString();
            };
            case SLOT -> "Select slot " + (a.slot + 1);
            case SLOT_ITEM -> "Select " + (a.items.isBlank() ? "?" : a.items)
                    + (a.fromInventory ? " (pull from inventory"
                    + (a.slot >= 0 ? " to slot " + (a.slot + 1) : "") + ")" : "")
                    + (a.stopIfMissing ? "" : ", skip if missing");
            case RESTORE_SLOT -> "Restore slot";
            case CHAT -> (a.text.startsWith("/") ? "Command " : "Say ") + a.text;
            case PROFILE -> "Switch profile to " + (a.text.isBlank() ? "next" : a.text);
            case NOTIFY -> "Show \"" + a.text + "\"";
        };
    }

    private void startCapture(boolean append) {
        capturing = true;
        appendStep = append;
        combo.clear();
        refresh();
    }

    @Override
    public boolean capturing() {
        return capturing;
    }

    @Override
    public void onCaptureKey(String key, boolean pressed) {
        if (pressed) {
            // Escape cancels only as the first key; after another key it joins the combo like any
            // other key.
            if (combo.isEmpty() && key.equals("key.keyboard.escape")) {
                capturing = false;
                refresh();
                return;
            }
            // Removing and then adding moves a key pressed again to the end of the order.
            combo.remove(key);
            combo.add(key);
            return;
        }
        // Releases of keys that were not pressed during this capture are ignored.
        if (!combo.contains(key)) return;
        // The step is recorded only once every key of the combo has been released.
        for (String k : combo) if (Input.isHeld(k)) return;
        // Copied so that the stored step does not change when the next capture clears combo.
        List<String> step = new ArrayList<>(combo);
        // Without appendStep, the new step replaces the whole trigger.
        if (!appendStep) bind.steps.clear();
        bind.steps.add(step);
        capturing = false;
        refresh();
    }

    /**
     * Screen calls removed() when this screen is taken off, so an unfinished capture does not stay
     * armed.
     */
    public void removed() {
        capturing = false;
    }

    private void addAction() {
        // A new action starts as KEY; nothing is inserted unless the action screen saves.
        Action a = new Action(Action.Type.KEY);
        open(new ActionScreen(this, a, saved -> {
            // Inserted after the selection, or at the end when nothing is selected; with sel = 2
            // it lands at index 3.
            int at = sel >= 0 ? sel + 1 : bind.actions.size();
            bind.actions.add(at, saved);
            // A block opener gets its End right after it, so the block starts out closed.
            if (saved.opensBlock()) bind.actions.add(at + 1, new Action(Action.Type.END));
            sel = at;
        }));
    }

    private void editAction() {
        if (sel < 0 || sel >= bind.actions.size()) return;
        // The index is captured because sel may change before the editor saves.
        int idx = sel;
        // The editor works on a copy, so Cancel leaves the stored action untouched.
        open(new ActionScreen(this, bind.actions.get(idx).copy(), saved -> bind.actions.set(idx, saved)));
    }

    private void duplicateAction() {
        if (sel < 0 || sel >= bind.actions.size()) return;
        // The copy goes right after the original and becomes the selection; no End is added for a
        // block opener.
        bind.actions.add(sel + 1, bind.actions.get(sel).copy());
        sel++;
        refresh();
    }

    private void move(int dir) {
        int j = sel + dir;
        // Moves only within bounds; with sel = 3 and dir = -1, the line is removed and put back at
        // index 2.
        if (sel < 0 || j < 0 || j >= bind.actions.size()) return;
        bind.actions.add(j, bind.actions.remove(sel));
        sel = j;
        refresh();
    }

    private void deleteAction() {
        if (sel < 0 || sel >= bind.actions.size()) return;
        bind.actions.remove(sel);
        // Deleting the last line moves the selection up one, and emptying the list leaves sel at
        // -1.
        sel = Math.min(sel, bind.actions.size() - 1);
        refresh();
    }

    private void save() {
        if (bind.name.isBlank()) bind.name = "Bind";
        onSave.accept(bind);
        onClose();
    }

    @Override
    protected void draw(Gfx g, int mx, int my) {
        int pw = Math.min(width - 20, 420);
        int px = (width - pw) / 2;
        int y = 134;
        String info = conflictInfo();
        // A key conflict warning, when there is one, replaces the usage hint.
        g.text(info.isEmpty() ? "§7Actions run top to bottom. Double-click to edit." : info, px, y, 0xFFFFFFFF);
    }

    private String conflictInfo() {
        // No warning when there is no trigger or when this bind blocks vanilla input.
        if (!bind.hasTrigger() || bind.blockVanilla) return "";
        // Only the last step is checked, and only when it is a single key.
        List<String> last = bind.steps.get(bind.steps.size() - 1);
        if (last.size() > 1) return "";
        List<KeyMapping> v = Keys.vanillaOn(bind.mainKey());
        if (v.isEmpty()) return "";
        // Names the first conflicting mapping and counts the rest, so three conflicts read as the
        // first name followed by +2.
        return "§6⚠ Key also used by " + Component.translatable(v.get(0).getName()).getString()
                + (v.size() > 1 ? " +" + (v.size() - 1) : "");
    }
}

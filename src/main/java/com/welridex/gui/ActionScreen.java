/*
 * Builds an editor form for one Action, and each control writes its change straight into that
 * Action object. build() lays out a type picker first. A switch then adds the fields for the
 * current type and collects help lines, which draw() prints above the bottom buttons. The cycling
 * buttons call refresh(), because labels and visible fields are read from the action when the form
 * is built. Done hands the same object to onSave and Cancel only closes, so whether edits are
 * discarded depends on the caller having passed a copy.
 */
package com.welridex.gui;

import com.welridex.Conditions;
import com.welridex.Gfx;
import com.welridex.Keys;
import com.welridex.Placeholders;
import com.welridex.config.Action;
import com.welridex.config.Condition;
import com.welridex.config.Config;
import com.welridex.config.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ActionScreen extends KxScreen {

    /**
     * Every control below writes into this object, and the same reference is what Done passes to
     * onSave.
     */
    private final Action action;
    private final Consumer<Action> onSave;
    /**
     * Help lines for the current type; build() refills them and draw() prints them.
     */
    private final List<String> help = new ArrayList<>();

    public ActionScreen(Screen parent, Action action, Consumer<Action> onSave) {
        super("Edit action", parent);
        this.action = action;
        this.onSave = onSave;
    }

    @Override
    protected void build() {
        // Cleared first so that a repeated build does not append a second copy of the lines.
        help.clear();
        // The panel is at most 360 wide, with a 10 px margin on each side; at width 300, pw is
        // 280, px is 10 and half is 138.
        int pw = Math.min(width - 20, 360);
        int px = (width - pw) / 2;
        int half = (pw - 4) / 2;
        int y = 30;

        button("Type: " + action.type.label, px, y, pw, () -> open(
                PickScreen.of(this, "Action type", Arrays.asList(Action.Type.values()), t -> t.label, t -> {
                    // Entering SLOT_ITEM from another type sets slot to -1, which shows as 0 and
                    // which the Into slot tooltip calls the current slot.
                    if (t == Action.Type.SLOT_ITEM && action.type != t) action.slot = -1;
                    // SLOT has no current-slot option, so a -1 left over from SLOT_ITEM is raised
                    // to 0.
                    if (t == Action.Type.SLOT) action.slot = Math.max(0, action.slot);
                    action.type = t;
                })));
        y += 26;

        switch (action.type) {
            case KEY -> {
                button("Key: " + Keys.mappingName(action.mapping).getString(), px, y, pw,
                        "Any vanilla or modded key binding", this::pickMapping);
                y += 22;
                button("Mode: " + action.keyMode.label, px, y, half, () -> {
                    Action.KeyMode[] all = Action.KeyMode.values();
                    // Steps to the next mode and wraps from the last mode back to the first.
                    action.keyMode = all[(action.keyMode.ordinal() + 1) % all.length];
                    refresh();
                });
                // The tick count only applies to HOLD and is kept at 1 or more.
                if (action.keyMode == Action.KeyMode.HOLD)
                    labeled("Ticks", px + half + 4, y, half, action.ticks,
                            v -> action.ticks = Math.max(1, v));
                help.add("Click: one press. Hold: keep it down for some ticks.");
                help.add("Press down / Release: hold until a later Release action or the macro ends.");
                help.add("Toggle: stays down until toggled again (auto-sneak, auto-use).");
            }
            case SLOT -> {
                // The field shows slot + 1; input is clamped to 1..9 and stored 0-based, so 12
                // becomes 8 and 0 becomes 0.
                labeled("Slot (1-9)", px, y, half, action.slot + 1,
                        v -> action.slot = Math.max(0, Math.min(8, v - 1)));
                help.add("Selects a hotbar slot, 1 to 9.");
            }
            case SLOT_ITEM -> {
                field(px, y, pw, action.items, "ender_pearl, totem_of_undying, *_sword", 256,
                        s -> action.items = s);
                y += 22;
                button("Use held item", px, y, half, () -> {
                    // Does nothing when there is no player or the main hand is empty.
                    if (minecraft.player != null && !minecraft.player.getMainHandItem().isEmpty()) {
                        // Every "minecraft:" is removed, so a vanilla id is stored in the short
                        // form the hint uses.
                        action.items = Conditions.itemId(minecraft.player.getMainHandItem())
                                .replace("minecraft:", "");
                        refresh();
                    }
                });
                toggle("From inventory", px + half + 4, y, half,
                        "If it's not in the hotbar, swap it in from the inventory", () -> action.fromInventory,
                        v -> action.fromInventory = v);
                y += 22;
                // Unlike SLOT, -1 is allowed here: entering 0 stores -1 and entering 12 stores 8.
                labeled("Into slot", px, y, half, action.slot + 1,
                                v -> action.slot = Math.max(-1, Math.min(8, v - 1)))
                        .setTooltip(Tooltip.create(Component.literal("Hotbar slot to pull into, 0 = current slot")));
                toggle("Stop if missing", px + half + 4, y, half,
                        "Stop the macro when the item is not found",
                        () -> action.stopIfMissing, v -> action.stopIfMissing = v);
                help.add("Selects the first hotbar slot holding one of these items.");
                help.add("Comma separated ids. * matches a prefix or suffix.");
            }
            case WAIT -> {
                labeled("Ticks", px, y, half, action.ticks, v -> action.ticks = Math.max(0, v));
                help.add("20 ticks = 1 second.");
            }
            case WAIT_UNTIL -> {
                // condition() returns the y below its rows, so the timeout field goes under them.
                y = condition(px, y, pw, half);
                labeled("Timeout ticks", px, y, half, action.ticks, v -> action.ticks = Math.max(0, v));
                help.add("Pauses until the condition is true. Timeout 0 waits forever.");
            }
            case IF -> {
                // The returned y is ignored because nothing follows the condition rows.
                condition(px, y, pw, half);
                help.add("Runs the lines up to Else / End only when the condition holds.");
                help.add("Add an Else action inside the block for the other case.");
            }
            case CHAT -> {
                field(px, y, pw, action.text, "Hello! or /command", 256, s -> action.text = s);
                help.add("Text starting with / is sent as a command.");
                help.add("Placeholders: " + Placeholders.HELP);
            }
            case REPEAT -> {
                labeled("Times", px, y, half, action.count, v -> action.count = Math.max(0, v));
                labeled("CPS", px + half + 4, y, half, action.cps,
                        v -> action.cps = Math.max(0, Math.min(20, v)));
                help.add("Repeats the lines up to the matching End.");
                help.add("Times 0 = while the trigger is held, or until toggled off.");
                help.add("CPS paces each loop (max 20). 0 = one loop per tick.");
            }
            case PROFILE -> {
                field(px, y, half, action.text, "next", 64, s -> action.text = s);
                button("Pick...", px + half + 4, y, half, () -> {
                    // "next" always comes first in the list, followed by each profile name in
                    // config order.
                    List<String> names = new ArrayList<>();
                    names.add("next");
                    for (Profile p : Config.get().profiles) names.add(p.name);
                    open(PickScreen.of(this, "Profile", names, s -> s, s -> action.text = s));
                });
                help.add("Switches the active profile. \"next\" cycles through them.");
            }
            case NOTIFY -> {
                field(px, y, pw, action.text, "Message", 128, s -> action.text = s);
                help.add("Shows a short message on the HUD. Placeholders work here too.");
            }
            // These types have no settings, so only a help line is added.
            case ELSE -> help.add("Starts the other branch of an If block.");
            case END -> help.add("Closes the nearest open If or Repeat block.");
            case RESTORE_SLOT -> help.add("Selects the slot you had when the macro started.");
            case STOP -> help.add("Ends the macro right here.");
        }

        // Done passes the action to onSave before closing; Cancel closes without calling it.
        row(height - 26, 300, new String[]{"Done", "Cancel"}, new Runnable[]{() -> {
            onSave.accept(action);
            onClose();
        }, this::onClose});
    }

    /**
     * Lays out the condition type picker, an argument field when the type takes one, and Negate,
     * then returns the y of the row after them. All writes go through action.cond.
     */
    private int condition(int px, int y, int pw, int half) {
        Condition c = action.cond;
        button("Condition: " + c.type.label, px, y, pw, () -> open(PickScreen.of(this, "Condition",
                Arrays.asList(Condition.Type.values()), t -> t.label, t -> action.cond.type = t)));
        y += 22;
        // Types that take no argument get no field, so Negate sits alone on the row below the
        // picker.
        if (c.type.hasArg) {
            field(px, y, half, c.arg, argHint(c.type), 128, s -> action.cond.arg = s);
            // With half = 178, the key button is 87 wide, and Negate starts 91 past the right
            // column and is also 87 wide.
            if (c.type == Condition.Type.KEY_HELD)
                button("Pick key...", px + half + 4, y, half / 2 - 2,
                        () -> open(new KeyCaptureScreen(this, key -> action.cond.arg = key)));
        }
        // The key picker takes part of the right column for KEY_HELD, so Negate shrinks to fit beside it.
        toggle("Negate", px + half + 4 + (c.type == Condition.Type.KEY_HELD ? half / 2 + 2 : 0), y,
                c.type == Condition.Type.KEY_HELD ? half - half / 2 - 2 : half,
                "Turn the condition into its opposite", () -> action.cond.negate,
                v -> action.cond.negate = v);
        return y + 22;
    }

    /**
     * Placeholder text for the argument field; a type with no listed hint gets an empty one.
     */
    private static String argHint(Condition.Type t) {
        return switch (t) {
            case HOLDING, OFFHAND, HAS_ITEM -> "item id, e.g. *_sword";
            case HEALTH_BELOW -> "half hearts, e.g. 8";
            case HUNGER_BELOW -> "0-20";
            case DIMENSION -> "nether / the_end";
            case KEY_HELD -> "key.keyboard.left.alt";
            default -> "";
        };
    }

    private void pickMapping() {
        // The options array is copied first so that sorting does not reorder it.
        List<KeyMapping> all = new ArrayList<>(Arrays.asList(minecraft.options.keyMappings));
        // Passing null sorts by KeyMapping's natural ordering.
        all.sort(null);
        // Each row shows the translated name with its category after it in dark gray; picking one
        // stores the mapping's name, not the object.
        open(PickScreen.of(this, "Key binding", all, k -> Component.translatable(k.getName()).getString()
                + "  §8" + k.getCategory().label().getString(), k -> action.mapping = k.getName()));
    }

    @Override
    protected void draw(Gfx g, int mx, int my) {
        int pw = Math.min(width - 20, 360);
        int px = (width - pw) / 2;
        // Help lines are bottom-aligned 40 px above the screen edge at 11 px per line: with height
        // 240 and three lines, they start at y 167, then 178 and 189.
        int y = height - 40 - help.size() * 11;
        // Any line wider than the panel is trimmed to fit.
        for (int i = 0; i < help.size(); i++)
            g.text("§7" + g.trim(help.get(i), pw), px, y + i * 11, 0xFFFFFFFF);
    }
}

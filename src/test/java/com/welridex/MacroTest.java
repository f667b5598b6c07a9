/*
 * Runs macros end to end and compares the exact log. ticks adds "|" after each tick, so the
 * expected string shows on which tick each effect happened. act fills ticks, count and slot from
 * one number and text and items from one string, and sets the condition to sneaking, so If and
 * Wait until here both test whether the player sneaks. The last test reads the jump table that
 * Runner.blocks builds.
 */
package com.welridex;

import static com.welridex.config.Action.Type.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welridex.config.Action;
import com.welridex.config.Action.KeyMode;
import com.welridex.config.Bind.Mode;
import com.welridex.config.Condition;
import com.welridex.config.Profile;

import host.Log;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MacroTest extends HostTest {

    static Action act(Action.Type t, int n, String text) {
        Action a = new Action(t);
        // One number serves several fields. act(REPEAT, 2, "") repeats twice, and act(SLOT_ITEM,
        // -1, "*_sword") searches from the current slot.
        a.ticks = a.count = a.slot = n;
        a.text = a.items = text;
        a.cond.type = Condition.Type.SNEAKING;
        return a;
    }

    static Action key(String mapping, KeyMode mode, int ticks) {
        Action a = act(KEY, ticks, "");
        a.mapping = mapping;
        a.keyMode = mode;
        return a;
    }

    /** Runs n ticks, logging "|" after each; then the log so far, chats shown as their text. */
    static String ticks(int n) {
        for (int i = 0; i < n; i++) {
            tick(1);
            Log.LINES.add("|");
        }
        return String.join(",", Log.LINES).replace("chat sent: ", "");
    }

    /** Key click, hold 3 ticks, press down, release, toggle; attack and use through the game's handlers. */
    @Test
    void keyActions() {
        bind("g", Mode.PRESS, key("key.attack", KeyMode.CLICK, 0), key("key.use", KeyMode.CLICK, 0),
                key("key.jump", KeyMode.CLICK, 0), key("key.sneak", KeyMode.HOLD, 3), key("key.sprint", KeyMode.PRESS, 0),
                act(WAIT, 2, ""), key("key.sprint", KeyMode.RELEASE, 0), key("key.forward", KeyMode.TOGGLE, 0));
        tap("g");
        // The three clicks and the sneak press happen on the tap itself, before any tick. Sneak
        // comes up after three tick marks, then sprint goes down in the same tick, and WAIT 2
        // spans two marks before the release and the toggle.
        assertEquals("attack,use item,key.jump down,key.jump clicked,key.jump up,key.sneak down,|,key.sneak clicked,|,|,"
                + "key.sneak up,key.sprint down,|,key.sprint clicked,|,key.forward down,key.sprint up,|,key.forward clicked,|,|",
                ticks(8));
    }

    /** Select slot/item (hotbar, inventory), Restore slot, placeholders, stop if missing, message, Switch profile. */
    @Test
    void slotsChatAndProfile() {
        item(2, "stick");
        item(5, "diamond_sword");
        item(20, "bow");
        Action bow = act(SLOT_ITEM, 7, "bow");
        bow.fromInventory = true;
        // Trace: slot 2 holds the stick and the sword is found in slot 5. Restore slot returns to
        // slot 0, which is empty, so {held_item} reads "nothing", and a text starting with "/" is
        // sent as a command. The bow is swapped in from the inventory. The missing apple stops the
        // macro before "never", and restoreSlot sets slot 0 back at the end.
        bind("g", Mode.PRESS, act(SLOT, 2, ""), chat("{held_item}"), act(SLOT_ITEM, -1, "*_sword"), chat("{held_item}"),
                act(RESTORE_SLOT, 0, ""), chat("/say {held_item} {name} {profile}"), bow, chat("{held_item}"),
                act(SLOT_ITEM, -1, "apple"), chat("never")).restoreSlot = true;
        cfg.profiles.add(new Profile("Other"));
        // The message goes to the HUD rather than the log. The action after Switch profile never
        // runs.
        bind("h", Mode.PRESS, act(NOTIFY, 0, "at {y}"), act(PROFILE, 0, "Other"), chat("never"));
        tap("g");
        tap("h");
        assertEquals("chat sent: Stick,chat sent: Diamond Sword,command sent: /say nothing Player Default,"
                + "swapped inventory slot 20 with hotbar slot 8,chat sent: Bow", String.join(",", Log.LINES));
        assertEquals(0, mc.player.getInventory().getSelectedSlot());
        assertEquals("Other", cfg.active);
        String hud = hudText();
        // The HUD line shows {y} as 64 here and ends with the newly active profile.
        assertTrue(hud.contains(" at 64\n") && hud.endsWith(" Profile: Other"));
    }

    /** Repeat with CPS, If/Else both ways, Wait until with a timeout and without, Wait, Stop. */
    @Test
    void flow() {
        Action rep = act(REPEAT, 2, "");
        rep.cps = 10;
        bind("g", Mode.PRESS, rep, chat("r"), act(END, 0, ""), act(IF, 0, ""), chat("yes"), act(ELSE, 0, ""), chat("no"),
                act(END, 0, ""), act(WAIT_UNTIL, 2, ""), chat("w1"), act(WAIT_UNTIL, 0, ""), act(IF, 0, ""), chat("yes"),
                act(ELSE, 0, ""), chat("no"), act(END, 0, ""), act(WAIT, 2, ""), chat("w3"), act(STOP, 0, ""), chat("never"));
        tap("g");
        ticks(4);
        mc.player.shiftKeyDown = true;
        // The whole log is compared, across all eight ticks. Repeat logs "r" twice, and If takes
        // the Else branch while the player stands. Wait until 2 times out and w1 follows. The
        // untimed Wait until holds through tick four, then passes once shiftKeyDown is set, and If
        // now takes "yes". Wait 2 comes before w3, and Stop drops "never".
        assertEquals("r,|,r,no,|,|,w1,|,yes,|,|,w3,|,|", ticks(4));
    }

    /** Hold loop with no wait (one pass a tick), Repeat while held, step delay, stop on hurt, stop on another key. */
    @Test
    void repeatDelayAndStops() {
        bind("g", Mode.PRESS, act(REPEAT, 0, ""), chat("g"), act(END, 0, ""));
        // Per the expected log, the two chats come a tick apart. After the tap on j, lowering
        // health to 15 stops j's loop. Tapping x stops k's loop, so the final tick logs no "k".
        bind("h", Mode.PRESS, chat("d1"), chat("d2")).actionDelay = 2;
        bind("j", Mode.TOGGLE, chat("j"), act(WAIT, 1, "")).cancelOnDamage = true;
        bind("k", Mode.TOGGLE, chat("k"), act(WAIT, 1, "")).cancelOnOtherKey = true;
        bind("l", Mode.HOLD, chat("l"));
        press("l");
        ticks(2);
        release("l");
        press("g");
        ticks(2);
        release("g");
        ticks(2);
        tap("h");
        ticks(3);
        tap("j");
        ticks(1);
        mc.player.health = 15;
        ticks(2);
        tap("k");
        ticks(1);
        tap("x");
        assertEquals("l,l,|,l,|,g,g,|,g,|,g,|,|,d1,|,d2,|,|,j,j,|,|,|,k,k,|,|", ticks(1));
    }

    static int[] jumps(Action.Type... types) {
        // Each type goes through the Action(Type) constructor, so the actions differ only in type.
        return Runner.blocks(Arrays.stream(types).map(Action::new).toList());
    }

    /** Runner.blocks pairs nested If/Else/Repeat/End and skips stray or unclosed ones. */
    @Test
    void blocks() {
        // Per these arrays, IF points at its ELSE or END, ELSE points at its END, and END points
        // back at its opener. Other actions, a stray END and an unclosed IF get the list length. A
        // stray ELSE gets its own index, as at positions 1 and 3 of the last case.
        assertArrayEquals(new int[]{2, 5, 4, 5, 0}, jumps(IF, CHAT, ELSE, CHAT, END));
        assertArrayEquals(new int[]{4, 2, 3, 1, 0}, jumps(REPEAT, IF, ELSE, END, END));
        assertArrayEquals(new int[]{6, 1, 4, 3, 2, 6}, jumps(END, ELSE, REPEAT, ELSE, END, IF));
    }
}

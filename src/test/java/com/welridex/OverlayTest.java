/*
 * Drives the overlay through the host: the HUD lines, the cheat sheet, the radial menu and the
 * next-profile and stop-all keys. Each test binds keys and macros on the shared mc and cfg from
 * HostTest, presses keys and runs ticks, then reads what was drawn. Drawn text comes back as lines
 * of the form "x,y text". unbind runs after every test so that key assignments and held states do
 * not carry over into the next one.
 */
package com.welridex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.welridex.config.Action;
import com.welridex.config.Bind;
import com.welridex.config.Bind.Mode;
import com.welridex.config.Profile;
import com.welridex.gui.RadialScreen;

import host.Log;
import host.Main;

import java.util.List;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OverlayTest extends HostTest {

    @AfterEach
    void unbind() {
        // Each of the four mod mappings goes back to UNKNOWN, and its down flag is cleared as
        // well. Otherwise a key that a test left held, such as the cheat-sheet key, would still
        // count as down in the next test.
        for (KeyMapping k : List.of(WelriDex.radial, WelriDex.cheatSheet, WelriDex.nextProfile, WelriDex.stopAll)) {
            mc.options.setKey(k, InputConstants.UNKNOWN);
            k.setDown(false);
        }
        // Rebuilds the key-to-mapping lookup so that the cleared assignments stop firing.
        KeyMapping.resetMapping();
    }

    static void bindKey(KeyMapping k, String key) {
        // Main.key turns a short name such as "c" into a key; resetMapping then makes the new
        // assignment visible to key lookup.
        mc.options.setKey(k, Main.key(key));
        KeyMapping.resetMapping();
    }

    static Action act(Action.Type t, String text, int ticks) {
        Action a = new Action(t);
        a.text = text;
        a.ticks = ticks;
        // Every action built here targets key.jump in toggle mode. So a KEY action from act
        // toggles jump, which the "Jump" HUD line and keyJump.isDown rely on.
        a.mapping = "key.jump";
        a.keyMode = Action.KeyMode.TOGGLE;
        return a;
    }

    /** Profile line only with two profiles, running Hold/Toggle macros, toggled keys, five messages; hidden GUI. */
    @Test
    void hud() {
        Action[] notes = new Action[7];
        // Seven messages m0 to m6 are queued. After the tap only the last five, m2 to m6, are
        // drawn, one line every 10 pixels from 6,6.
        for (int i = 0; i < 7; i++) notes[i] = act(Action.Type.NOTIFY, "m" + i, 0);
        bind("n", Mode.PRESS, notes);
        // The five-tick waits keep the Hold bind B1 and the Toggle bind B2 running long enough to
        // show as running lines.
        bind("h", Mode.HOLD, act(Action.Type.WAIT, "", 5));
        bind("y", Mode.TOGGLE, act(Action.Type.WAIT, "", 5));
        bind("k", Mode.PRESS, act(Action.Type.KEY, "", 0));
        tap("n");
        // No profile line appears yet, because only one profile exists.
        assertEquals("6,6 m2\n6,16 m3\n6,26 m4\n6,36 m5\n6,46 m6", hudText());
        // A second profile makes the "Profile: Default" line appear on top and pushes the other
        // lines down by 10 each.
        cfg.profiles.add(new Profile("Other"));
        // The key is pressed and not released, so the Hold macro keeps running.
        press("h");
        tap("y");
        tap("k");
        tick(1);
        assertEquals("6,6 Profile: Default\n6,16 \u25B6 B1\n6,26 \u25B6 B2\n6,36 \u25B6 Jump\n6,46 m2\n6,56 m3\n6,66 m4\n6,76 m5\n6,86 m6",
                hudText());
        // F1 hides the GUI, and the HUD then draws nothing at all.
        tap("f1");
        assertEquals("", hudText());
    }

    /** Holding the cheat-sheet key lists the enabled binds with trigger and mode, capped with "+N more". */
    @Test
    void cheatSheet() {
        bindKey(WelriDex.cheatSheet, "c");
        // Binds are named in order B0, B1 and so on. Here B0 is toggled by G, B1 is pressed by
        // Left Control, and the trigger-less B2 is listed as "radial".
        bind("g", Mode.TOGGLE);
        bind("left.control", Mode.PRESS);
        bind(null, Mode.NONE);
        // The disabled B3 must be left off the sheet.
        bind("x", Mode.PRESS).enabled = false;
        press("c");
        String s = hudText();
        assertTrue(s.contains(" - Default") && s.contains(" G (toggle)  \u2192  B0")
                && s.contains(" Left Control  \u2192  B1") && s.contains(" radial  \u2192  B2") && !s.contains("B3"), s);
        // This makes 23 enabled binds, and the sheet lists all but four of them.
        for (int i = 0; i < 20; i++) bind("z", Mode.PRESS);
        assertTrue(hudText().contains(" +4 more"));
        release("c");
        assertFalse(hudText().contains(" - Default"));
    }

    /** Moves the mouse onto the radial item drawn with that name. */
    static void point(String name) {
        // Each drawn line is "x,y name". The mouse goes 3 right and 4 down from the text origin,
        // so it lands inside the label; for example "200,120 B1" puts it at 203,124. Then a frame
        // is rendered so that the screen sees the hover.
        for (String line : mc.lastScreen.texts) {
            if (!line.endsWith(" " + name)) continue;
            String[] xy = line.split(" ")[0].split(",");
            mc.mouseHandler.onMove(0, Integer.parseInt(xy[0]) + 3, Integer.parseInt(xy[1]) + 4);
            mc.frame();
        }
    }

    /** Hold the radial key, point at a bind, release to run it; Esc cancels. */
    @Test
    void radial() {
        bindKey(WelriDex.radial, "r");
        Action one = new Action(Action.Type.CHAT), two = new Action(Action.Type.CHAT);
        one.text = "one";
        two.text = "two";
        // B0 is on the radial but is never picked, so its "one" must never be sent.
        bind(null, Mode.NONE, one).radial = true;
        Bind b = bind(null, Mode.NONE, two, act(Action.Type.WAIT, "", 100));
        // The 100-tick wait keeps B1 running after its chat, so the tap of z below can show that
        // another key cancels it.
        b.radial = b.cancelOnOtherKey = true;
        press("r");
        tick(1);
        assertTrue(mc.screen instanceof RadialScreen);
        // A second tick passes before pointing, so that the screen has drawn its items into
        // lastScreen.
        tick(1);
        point("B1");
        // Releasing the radial key while B1 is under the mouse runs B1 and closes the screen.
        release("r");
        tick(1);
        assertNull(mc.screen);
        tap("z");
        assertFalse(Runner.isRunning(b));
        press("r");
        tick(1);
        point("B1");
        // Escape cancels the menu, so the release that follows runs nothing.
        tap("escape");
        release("r");
        tick(1);
        assertNull(mc.screen);
        // Exactly one chat line is expected: "two", from the first pick.
        assertEquals(List.of("chat sent: two"), Log.LINES.stream().filter(l -> l.startsWith("chat")).toList());
    }

    /** The next-profile key switches profile; the stop-all key stops macros and toggled keys. */
    @Test
    void nextProfileAndStopAll() {
        bindKey(WelriDex.nextProfile, "n");
        bindKey(WelriDex.stopAll, "m");
        cfg.profiles.add(new Profile("Other"));
        // The next-profile key moves from Default to the added Other profile.
        tap("n");
        tick(1);
        assertEquals("Other", cfg.active);
        assertTrue(hudText().startsWith("6,6 Profile: Other"));
        Action hold = act(Action.Type.KEY, "", 0);
        hold.keyMode = Action.KeyMode.PRESS;
        // keyUp is vanilla's forward mapping. The PRESS key mode holds it while the 100-tick wait
        // keeps the toggled bind running.
        hold.mapping = "key.forward";
        Bind b = bind("y", Mode.TOGGLE, hold, act(Action.Type.WAIT, "", 100));
        bind("k", Mode.PRESS, act(Action.Type.KEY, "", 0));
        tap("y");
        tap("k");
        tick(1);
        assertTrue(mc.options.keyUp.isDown() && mc.options.keyJump.isDown());
        // The stop-all key must release both held keys and end B's macro. It also shows a HUD
        // message.
        tap("m");
        tick(1);
        assertFalse(mc.options.keyUp.isDown() || mc.options.keyJump.isDown() || Runner.isRunning(b));
        assertTrue(hudText().contains("All macros stopped"));
    }
}

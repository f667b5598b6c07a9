/*
 * Exercises every bind mode and the trigger-matching rules by feeding key events through host.Main
 * and reading the chat lines the host logs. on builds Press binds from a trigger string, and chats
 * strips the log prefix. The timing windows are cut to 150 ms, and sleep lets real milliseconds
 * pass where a window must expire or a long press must build up.
 */
package com.welridex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.welridex.config.Action;
import com.welridex.config.Bind;
import com.welridex.config.Bind.Mode;

import host.Log;
import host.Main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.junit.jupiter.api.Test;

class FireTest extends HostTest {

    static List<String> chats() {
        // "chat sent: " is 11 characters long, so substring(11) leaves only the message text.
        return Log.LINES.stream().filter(l -> l.startsWith("chat sent: ")).map(l -> l.substring(11)).toList();
    }

    static long count(String text) { return chats().stream().filter(text::equals).count(); }

    /** A Press bind on a trigger like "left.control+g" or "u v x" (steps apart by spaces). */
    static Bind on(String trigger, Action a) {
        // A null key leaves steps empty so the loop below can fill them.
        Bind b = bind(null, Mode.PRESS, a);
        // Example: "u left.control+v" becomes two steps, [u] and [left.control, v], each name
        // resolved through Main.key.
        for (String step : trigger.split(" ")) {
            List<String> s = new ArrayList<>();
            for (String k : step.split("\\+")) s.add(Main.key(k).getName());
            b.steps.add(s);
        }
        return b;
    }

    /** Press, Release (on a mouse button), Double tap, Long press, Hold and Toggle. */
    @Test
    void modes() {
        cfg.doubleTapMs = 150;
        bind("g", Mode.PRESS, chat("press"));
        bind("mouse.middle", Mode.RELEASE, chat("rel"));
        bind("j", Mode.DOUBLE_TAP, chat("dbl"));
        bind("k", Mode.LONG_PRESS, chat("long")).longPressMs = 50;
        bind("h", Mode.HOLD, chat("hold"));
        bind("y", Mode.TOGGLE, chat("tog"));
        tap("g");
        // A Release bind must stay silent on press, so at this point only "press" is logged.
        press("mouse.middle");
        assertEquals(List.of("chat sent: press"), Log.LINES);
        release("mouse.middle");
        // These two taps are 200 ms apart, beyond the 150 ms window, so no double tap fires. The
        // second tap opens a new window, which the tap below completes.
        tap("j");
        sleep(200);
        tap("j");
        assertEquals(List.of("press", "rel"), chats());
        tap("j");
        // A tap shorter than longPressMs does nothing. The next press fires only once it has been
        // held past 50 ms and a tick has run, and it fires exactly once even though two ticks
        // pass.
        tap("k");
        sleep(60);
        tick(1);
        press("k");
        tick(1);
        assertEquals(List.of("press", "rel", "dbl"), chats());
        sleep(60);
        tick(2);
        release("k");
        assertEquals(1, count("long"));
        press("h");
        tick(2);
        long held = count("hold");
        release("h");
        tick(2);
        // Hold fires more than once while the key is down, and the count stays the same over two
        // ticks after the release.
        assertTrue(held > 1 && count("hold") == held);
        tap("y");
        tick(2);
        long on = count("tog");
        tap("y");
        tick(2);
        // The first tap starts the loop and the second stops it, so the count no longer grows.
        assertTrue(on > 1 && count("tog") == on);
    }

    /** A combo and a sequence beat a single key; Block vanilla hides a press, its repeats and a wheel click. */
    @Test
    void combosSequencesAndBlocking() {
        cfg.sequenceMs = 150;
        on("g", chat("g"));
        // Trace: with left control held, g completes both "g" and "left.control+g", and only "cg"
        // fires. u then v completes "u v" ahead of "v" and "left.control+v", even with control
        // still held. After the release, g alone gives "g".
        on("left.control+g", chat("cg"));
        on("u v", chat("uv"));
        on("v", chat("v"));
        on("left.control+v", chat("cv"));
        press("left.control");
        tap("g");
        tap("u");
        tap("v");
        release("left.control");
        tap("g");
        assertEquals(List.of("cg", "uv", "g"), chats());
        on("space", chat("jump")).blockVanilla = true;
        Bind w = bind(null, Mode.PRESS, chat("wheel"));
        w.steps.add(List.of(Keys.SCROLL_UP));
        w.blockVanilla = true;
        tick(1);
        Log.LINES.clear();
        press("space");
        // A repeat event for the held key must neither fire the bind again nor reach the game.
        // Because the whole log is compared, any line the game logged for space or the wheel would
        // fail the test.
        Main.input(mc, Main.key("space"), InputConstants.REPEAT);
        tick(1);
        release("space");
        // The third argument is the vertical offset, so 1 is a scroll up, which the mixin sends to
        // Input.onScroll.
        mc.mouseHandler.onScroll(0, 0, 1);
        assertEquals(List.of("chat sent: jump", "chat sent: wheel"), Log.LINES);
    }

    /** Trigger matching: combo key order, the gap per step, an intervening key, the next step's modifier, spent presses. */
    @Test
    void sequenceRules() {
        cfg.sequenceMs = 150;
        on("left.control+x", chat("cx"));
        on("u v x", chat("uvx"));
        on("u left.control+v", chat("ucv"));
        // Control goes down after x, so "left.control+x" does not fire: the combo order matters.
        press("x");
        tap("left.control");
        release("x");
        // Each gap is 90 ms, under the 150 ms limit, so "u v x" fires even though the whole
        // sequence takes 180 ms. The limit applies per step.
        tap("u");
        sleep(90);
        tap("v");
        sleep(90);
        tap("x");
        // x on its own completes nothing. Then z between u and v breaks the sequence, and a 200 ms
        // gap after u breaks it too.
        tap("x");
        tap("u");
        tap("z");
        tap("v");
        tap("x");
        tap("u");
        sleep(200);
        tap("v");
        tap("x");
        // Control pressed as the modifier of the next step does not count as an intervening key,
        // so "u left.control+v" fires.
        tap("u");
        press("left.control");
        tap("v");
        release("left.control");
        assertEquals(List.of("uvx", "ucv"), chats());
    }

    /** In menus binds fire in the inventory screen, no bind fires in other screens; focus loss releases held keys. */
    @Test
    void menusAndFocus() {
        // Only the bind marked inScreens fires while the inventory is open. After escape and the
        // menu key, g stays silent in MainScreen.
        on("g", chat("menu")).inScreens = true;
        on("h", chat("h"));
        tap("e");
        tick(1);
        assertTrue(mc.screen instanceof InventoryScreen);
        tap("g");
        tap("h");
        tap("escape");
        tap("key.keyboard.backspace");
        tick(1);
        tap("g");
        assertEquals(List.of("menu"), chats());
        mc.setScreen(null);
        Bind hold = bind("r", Mode.HOLD, chat("r"));
        Action loop = new Action(Action.Type.REPEAT);
        loop.count = 0;
        // An endless Repeat on a Release bind, so firing it would log "n" and keep running.
        bind("n", Mode.RELEASE, loop, chat("n"), new Action(Action.Type.END));
        press("r");
        press("n");
        assertTrue(Runner.isRunning(hold));
        // Losing focus releases r and stops its Hold bind. It does not count as the Release that n
        // waits for, so "n" is never logged.
        mc.setWindowActive(false);
        tick(3);
        assertFalse(Input.isHeld("key.keyboard.r") || Runner.isRunning(hold));
        assertEquals(0, count("n"));
    }
}

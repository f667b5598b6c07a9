/*
 * Shared base for these tests. Before each test it boots the mod through host.Loader, requires an
 * empty Agent.ERRORS and resets the client, the live config, the runner and the input state, then
 * joins a fresh world. Its static helpers act as a player would: key events through Main.input,
 * ticks paired with frames, clicks through the mouse handler at a widget's centre, and reads of
 * the text the screen or HUD drew.
 */
package com.welridex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.mojang.blaze3d.platform.InputConstants;
import com.welridex.config.Action;
import com.welridex.config.Bind;
import com.welridex.config.Config;
import com.welridex.config.Profile;

import host.Agent;
import host.Loader;
import host.Log;
import host.Main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;

/** Starts the mod in the stand-in host the way the game does, and drives it as a player would. */
abstract class HostTest {

    /**
     * Static so the static helpers can reach them; fresh reassigns both before every test.
     */
    static Minecraft mc;
    static Config cfg;

    @BeforeEach
    void fresh() {
        Loader.boot();
        assertEquals(List.of(), Agent.ERRORS);
        mc = Minecraft.getInstance();
        mc.disconnect();
        mc.setScreen(null);
        mc.setWindowActive(true);
        mc.options.hideGui = false;
        cfg = Config.get();
        // Config.get returns the singleton the mod itself reads, so the tests change it in place.
        // Resetting every field here keeps one test's binds, rules and timings out of the next.
        // Nothing is saved.
        cfg.profiles.clear();
        cfg.profiles.add(new Profile("Default"));
        cfg.active = "Default";
        cfg.rules.clear();
        cfg.hudProfile = cfg.hudNotify = true;
        cfg.hudCorner = Config.Corner.TOP_LEFT;
        cfg.sequenceMs = 500;
        cfg.doubleTapMs = 300;
        // Both are cleared before joining the world, so no macro or held key carries over between
        // tests.
        Runner.stopAll();
        Input.reset();
        mc.joinWorld("Test", null);
        // One tick after joining lets the world settle, and clearing the log means each test's log
        // starts empty.
        tick(1);
        Log.LINES.clear();
    }

    static void press(String key) { Main.input(mc, Main.key(key), InputConstants.PRESS); }
    static void release(String key) { Main.input(mc, Main.key(key), InputConstants.RELEASE); }
    static void tap(String key) { press(key); release(key); }

    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            // A frame follows each tick, so drawing and per-frame work keep step with game ticks.
            mc.tick();
            mc.frame();
        }
    }

    static void sleep(long ms) {
        // Real waiting is needed because the double tap, sequence and long press windows are
        // measured in milliseconds, which ticks do not advance. An interrupt is rethrown to fail
        // the test.
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** A bind in the active profile on a one-key trigger, with the given actions. */
    static Bind bind(String key, Bind.Mode mode, Action... actions) {
        Bind b = new Bind();
        // The name is "B" plus the current bind count, giving B0, B1 and so on within the profile.
        b.name = "B" + cfg.profile().binds.size();
        b.mode = mode;
        // Wrapped in an ArrayList so the step stays mutable; a null key leaves the bind without a
        // trigger.
        if (key != null) b.steps.add(new ArrayList<>(List.of(Main.key(key).getName())));
        b.actions.addAll(List.of(actions));
        cfg.profile().binds.add(b);
        return b;
    }

    static Action chat(String text) {
        Action a = new Action(Action.Type.CHAT);
        a.text = text;
        return a;
    }

    static void item(int slot, String id) {
        mc.player.getInventory().setItem(slot, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), 1));
    }

    static boolean logged(String line) { return Log.LINES.contains(line); }

    static AbstractWidget widget(String label) {
        for (AbstractWidget w : mc.screen.children())
            if (w.getMessage().getString().equals(label)) return w;
        return null;
    }

    /** Clicks the middle of the widget with that label, through the mouse handler. */
    static void click(String label) {
        AbstractWidget w = widget(label);
        assertNotNull(w, "no widget " + label + " on " + mc.screen.getTitle().getString());
        // Integer division picks the centre, so a widget at x 100 with width 21 is clicked at x
        // 110.
        click(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
    }

    static void click(int x, int y) {
        // The frame between moving and clicking lets the screen take in the new pointer position
        // before the button event, and the frame after draws the result.
        mc.mouseHandler.onMove(0, x, y);
        mc.frame();
        tap("mouse.left");
        mc.frame();
    }

    static void type(String text) {
        // Each code point becomes one charTyped event, so a character outside the basic plane
        // arrives as one event rather than two.
        text.codePoints().forEach(c -> mc.keyboardHandler.charTyped(0, new CharacterEvent(c, 0)));
    }

    /** Everything the open screen drew in the last frame, one "x,y text" a line, then the tooltip. */
    static String screenText() {
        // A fresh frame is drawn first, so the text reflects the current state rather than the
        // previous frame.
        mc.frame();
        return String.join("\n", mc.lastScreen.texts) + "\n" + mc.lastScreen.tooltip;
    }

    static String hudText() {
        mc.frame();
        return String.join("\n", mc.lastHud.texts);
    }
}

package com.welridex;

import com.welridex.config.Bind;
import com.welridex.config.Config;
import com.welridex.gui.CaptureTarget;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/**
 * Watches raw key input, resolves the user's binds, and — when a firing bind asks to block
 * vanilla — consumes the keystroke so vanilla never sees it.
 */
public final class Input {

    // GLFW key action values
    private static final int RELEASE = 0, PRESS = 1, REPEAT = 2;

    // ---- held-key + press history state ----

    private static final Set<String> held = new LinkedHashSet<>();
    /**
     * Every REPEAT of these keys is consumed too. An entry is cleared on the key's release.
     */
    private static final Set<String> swallowed = new HashSet<>(); // keys whose press was consumed

    /**
     * combo is the set of keys held at that press, copied so later changes to held don't alter
     * history.
     */
    private record Press(String key, Set<String> combo, long time) {}
    private static final Deque<Press> history = new ArrayDeque<>();

    // ---- per-mode runtime state ----
    private static final Map<Bind, Long> lastTap = new HashMap<>();
    private static final Map<Bind, String> armedRelease = new HashMap<>(); // bind -> key to fire on
    private record LongPress(Bind bind, String key, long start) {}
    private static final List<LongPress> longPresses = new ArrayList<>();

    private Input() {}

    public static boolean isHeld(String key) { return held.contains(key); }

    /**
     * Handle a key event. Returns {@code true} to consume (cancel) it — true while a capture
     * widget is listening, when it fires a bind that swallows the key, and for every repeat of a
     * swallowed key.
     */
    public static boolean onKey(String key, int action) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = Compat.screen(mc);

        // the active capture widget eats every key while it asks what to bind
        if (screen instanceof CaptureTarget cap && cap.capturing()) {
            // held is still tracked during capture so a combo being recorded sees its modifiers.
            if (action == PRESS) held.add(key);
            if (action == RELEASE) held.remove(key);
            cap.onCaptureKey(key, action == PRESS);
            return true;
        }

        // Releases are never consumed. Runner and armed binds see the key-up before its swallowed
        // mark is cleared.
        if (action == RELEASE) {
            held.remove(key);
            release(key);
            swallowed.remove(key);
            return false;
        }
        // Repeats never fire binds; they are consumed only when the original press was.
        if (action == REPEAT) return swallowed.contains(key);

        boolean inMenu = screen != null;
        // binds fire in gameplay and in container screens only
        if (mc.player != null && (!inMenu || screen instanceof AbstractContainerScreen)) {
            held.add(key);
            return press(key, inMenu);
        }
        return false;
    }

    /** A wheel click — delivered as a one-shot press of {@code kx.scroll.up/down}. */
    public static boolean onScroll(boolean up) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = Compat.screen(mc);
        if (mc.player == null
                || !(screen == null || screen instanceof AbstractContainerScreen)) {
            return false;
        }
        String key = up ? Keys.SCROLL_UP : Keys.SCROLL_DOWN;
        // The wheel key is held only for the duration of press(), so a trigger ending in it passes
        // match()'s held check.
        held.add(key);
        boolean cancel = press(key, screen != null);
        held.remove(key);
        release(key); // a wheel click has no real release
        swallowed.remove(key);
        return cancel;
    }

    private static boolean press(String key, boolean inMenu) {
        long now = System.currentTimeMillis();
        Config cfg = Config.get();

        // Every qualifying press reaches running macros, whether or not a bind then fires.
        Runner.otherKeyPressed(key); // let running macros react to the press

        history.addLast(new Press(key, new HashSet<>(held), now));
        while (history.size() > 16) history.removeFirst();

        // collect every bind tied for the longest matching trigger (the most specific key
        // combination scores highest), then fire them all below
        List<Bind> best = new ArrayList<>();
        // Starting at 0 keeps non-matching binds (score 0) out of best.
        int bestScore = 0;
        for (Bind b : cfg.profile().binds) {
            if (!b.enabled || b.mode == Bind.Mode.NONE || !b.hasTrigger()) continue;
            if (inMenu && !b.inScreens) continue; // only binds allowed in screens fire there
            int score = match(b, key, cfg.sequenceMs);
            if (score > bestScore) { bestScore = score; best.clear(); }
            if (score > 0 && score == bestScore) best.add(b);
        }

        boolean cancel = false;
        for (Bind b : best) {
            // Clearing history stops the same presses from completing the sequence again on a
            // later press.
            if (b.steps.size() > 1) history.clear(); // a sequence firing spends its presses
            if (b.blockVanilla) cancel = true;
            switch (b.mode) {
                case PRESS -> Runner.start(b, key, false);
                case HOLD -> Runner.start(b, key, false);
                case TOGGLE -> {
                    // A second press of a TOGGLE bind stops the running macro; only a press that
                    // finds nothing running starts one.
                    if (!Runner.stop(b)) Runner.start(b, key, true);
                }
                case DOUBLE_TAP -> {
                    Long last = lastTap.get(b);
                    // The second tap must come within doubleTapMs of the first. Removing the stamp
                    // means a third tap starts a new pair.
                    if (last != null && now - last <= cfg.doubleTapMs) {
                        lastTap.remove(b);
                        Runner.start(b, key, false);
                    } else {
                        lastTap.put(b, now);
                    }
                }
                // Fires from tick() once longPressMs elapses, unless release() drops it first.
                case LONG_PRESS -> longPresses.add(new LongPress(b, key, now));
                case RELEASE -> armedRelease.put(b, key);
                default -> {} // NONE never reaches here
            }
        }
        if (cancel) swallowed.add(key);
        return cancel;
    }

    /** Score a bind's trigger against a fresh press of {@code key}, or 0 if it doesn't match. */
    private static int match(Bind b, String key, int sequenceMs) {
        List<List<String>> steps = b.steps;
        List<String> last = steps.get(steps.size() - 1);
        // The trigger's last key must be the one just pressed, with the whole final combo held.
        // [ctrl, x] fires on x with ctrl down, not on ctrl with x down.
        if (!last.get(last.size() - 1).equals(key) || !held.containsAll(last)) return 0;

        int score = last.size(); // more held keys = more specific = wins
        if (steps.size() == 1) return score;

        // earlier steps must appear in the history walking backwards, each close to the next
        Iterator<Press> it = history.descendingIterator();
        // Never empty here: press() appends the current press before scoring.
        Press newer = it.next(); // the current, just-recorded press
        for (int s = steps.size() - 2; s >= 0; s--) {
            List<String> step = steps.get(s);
            String main = step.get(step.size() - 1);
            Press found = null;
            while (it.hasNext()) {
                Press p = it.next();
                if (p.key.equals(main) && p.combo.containsAll(step)) { found = p; break; }
                // Keys in between are tolerated only if they belong to the following step, such as
                // its modifiers.
                if (!steps.get(s + 1).contains(p.key)) return 0; // pressed an intervening key
            }
            if (found == null) return 0;
            // The limit applies to each gap between consecutive steps, not to the whole sequence.
            if (newer.time - found.time > sequenceMs) return 0;
            newer = found;
            score += step.size();
        }
        // [ctrl, x] alone scores 2. [a] then [ctrl, x] scores 2 + 1 + 100 = 103, so any sequence
        // outranks any single combo.
        return score + 100; // a full sequence beats a single key
    }

    private static void release(String key) {
        Runner.keyReleased(key);
        longPresses.removeIf(l -> l.key.equals(key));
        armedRelease.entrySet().removeIf(e -> {
            if (!e.getValue().equals(key)) return false;
            // Fires once and is removed, so an armed RELEASE bind needs a fresh press to arm
            // again.
            Runner.start(e.getKey(), key, false); // RELEASE-mode binds fire when their key goes up
            return true;
        });
    }

    /** Per-tick: promote long-held keys to their long-press bind, and clear state on focus loss. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();

        // an alt-tab swallows the key-ups, leaving ghost-held state behind; clear it while the
        // window is unfocused so nothing is still half-held when the user comes back
        if (!mc.isWindowActive() && !held.isEmpty()) {
            // Each held key gets a real release first, so macros stop and armed RELEASE binds fire
            // on focus loss.
            for (String k : new ArrayList<>(held)) {
                held.remove(k);
                release(k);
            }
            held.clear();
            swallowed.clear();
        }
        long now = System.currentTimeMillis();
        longPresses.removeIf(l -> {
            // Fired once, then dropped from the list.
            if (now < l.start + l.bind.longPressMs) return false;
            Runner.start(l.bind, l.key, false);
            return true;
        });
    }

    /** Drop all input state. */
    public static void reset() {
        held.clear();
        swallowed.clear();
        history.clear();
        lastTap.clear();
        armedRelease.clear();
        longPresses.clear();
    }
}

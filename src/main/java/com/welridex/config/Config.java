/*
 * Keeps everything the mod stores in one lazily loaded singleton, backed by a JSON file in the
 * Fabric config directory. get loads the file on the first call and returns the same object after
 * that, and save writes the whole object back. load mends whatever Gson produced, so the profile
 * list is never empty and profiles, binds, actions and rules hold no nulls and no out-of-range
 * numbers. sanitize is public so imported profiles can get the same mending.
 */
package com.welridex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.welridex.WelriDex;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;

/** Everything the mod stores, kept in config/welridex.json. */
public class Config {

    public enum Corner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    // Gson builds a Bind through new Bind() but drops its actions list, so JSON without an
    // "actions" key leaves it null (MainScreen's import tells a bind from a profile that way).
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting()
            .registerTypeAdapter(Bind.class, (InstanceCreator<Bind>) t -> {
                Bind b = new Bind();
                b.actions = null;
                return b;
            })
            .create();

    /**
     * Set only by get. Calling load directly returns a separate Config and leaves this one as it
     * was.
     */
    private static Config instance;

    public List<Profile> profiles = new ArrayList<>();
    public List<AutoRule> rules = new ArrayList<>();
    public String active = "Default";
    public boolean hudProfile = true, hudNotify = true;
    public Corner hudCorner = Corner.TOP_LEFT;
    /** Max gap between the steps of a sequence, and between the two taps of a double tap. */
    public int sequenceMs = 500, doubleTapMs = 300;

    private Config() {}

    public static Config get() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("welridex.json");
    }

    /** Reads the file afresh; a missing or unreadable file gives the defaults. */
    static Config load() {
        Path f = file();
        Config c = null;
        // A missing file skips parsing. An empty file makes fromJson return null. Both cases fall
        // through to new Config() below.
        if (Files.exists(f)) {
            try (Reader r = Files.newBufferedReader(f)) {
                c = GSON.fromJson(r, Config.class);
            } catch (IOException | RuntimeException e) {
                WelriDex.LOG.warn("Could not read {}, using defaults", f, e);
            }
        }
        if (c == null) c = new Config();

        // Mend what a hand-edited or older file leaves null or out of range.
        if (c.profiles == null) c.profiles = new ArrayList<>();
        // Nulls go first, then each profile is mended, and only then is the emptiness checked.
        // This keeps profiles.get(0) in profile() from throwing.
        c.profiles.removeIf(Objects::isNull);
        c.profiles.forEach(Config::sanitize);
        if (c.profiles.isEmpty()) c.profiles.add(new Profile("Default"));
        // This runs after sanitize has given every profile a non-null name, which find needs
        // because it calls p.name.equals. A null or unknown active name makes find return null, so
        // active falls back to the first profile.
        if (c.find(c.active) == null) c.active = c.profiles.get(0).name;
        if (c.rules == null) c.rules = new ArrayList<>();
        c.rules.removeIf(Objects::isNull);
        for (AutoRule r : c.rules) {
            if (r.kind == null) r.kind = AutoRule.Kind.SERVER;
            if (r.match == null) r.match = "";
            if (r.profile == null) r.profile = "";
        }
        if (c.hudCorner == null) c.hudCorner = Corner.TOP_LEFT;
        // Only a floor applies: a hand-edited 0 or -5 becomes 100, and large values stay as they
        // are.
        c.sequenceMs = Math.max(100, c.sequenceMs);
        c.doubleTapMs = Math.max(100, c.doubleTapMs);
        return c;
    }

    public void save() {
        Path f = file();
        try {
            Files.createDirectories(f.getParent());
            // Each save replaces the whole file. An IOException is only logged, and the in-memory
            // config keeps its values.
            Files.writeString(f, GSON.toJson(this));
        } catch (IOException e) {
            WelriDex.LOG.warn("Could not save {}", f, e);
        }
    }

    /** The active profile, or the first one if the active name matches none. */
    public Profile profile() {
        Profile p = find(active);
        // get(0) relies on load having left at least one profile; code that empties the list makes
        // this throw.
        return p != null ? p : profiles.get(0);
    }

    public Profile find(String name) {
        for (Profile p : profiles) if (p.name.equals(name)) return p;
        return null;
    }

    /** The name itself while no profile has it, else "name 2", "name 3", ... */
    public String uniqueName(String name) {
        String n = name;
        // The number is appended to the original name, not to the last candidate. With "Mine" and
        // "Mine 2" taken, "Mine" gives "Mine 3", never "Mine 2 3".
        for (int i = 2; find(n) != null; i++) n = name + " " + i;
        return n;
    }

    /** Mends a parsed profile so loaded or imported data can't break the runner or the screens. */
    public static void sanitize(Profile p) {
        if (p.name == null || p.name.isBlank()) p.name = "Profile";
        if (p.binds == null) p.binds = new ArrayList<>();
        p.binds.removeIf(Objects::isNull);
        for (Bind b : p.binds) {
            if (b.name == null) b.name = "Bind";
            if (b.mode == null) b.mode = Bind.Mode.PRESS;
            if (b.steps == null) b.steps = new ArrayList<>();
            b.steps.removeIf(Objects::isNull);
            // Nulls are removed inside each step before empty steps are dropped. A step like
            // [null] therefore disappears instead of leaving an empty combo that hasTrigger would
            // reject.
            for (List<String> s : b.steps) s.removeIf(Objects::isNull);
            b.steps.removeIf(List::isEmpty);
            // A long press shorter than 50 ms is raised, so 10 becomes 50. A negative action delay
            // becomes 0.
            b.longPressMs = Math.max(50, b.longPressMs);
            b.actionDelay = Math.max(0, b.actionDelay);
            if (b.actions == null) b.actions = new ArrayList<>();
            // An action of unknown type can't run or show, so it goes.
            b.actions.removeIf(a -> a == null || a.type == null);
            for (Action a : b.actions) {
                if (a.keyMode == null) a.keyMode = Action.KeyMode.CLICK;
                if (a.mapping == null) a.mapping = "key.attack";
                if (a.items == null) a.items = "";
                if (a.text == null) a.text = "";
                if (a.cond == null) a.cond = new Condition();
                if (a.cond.type == null) a.cond.type = Condition.Type.HOLDING;
                if (a.cond.arg == null) a.cond.arg = "";
                a.ticks = Math.max(0, a.ticks);
                a.count = Math.max(0, a.count);
                // cps is kept within 0 to 20, so 30 becomes 20 and -5 becomes 0.
                a.cps = Math.max(0, Math.min(20, a.cps));
                // -1 (the current slot) only means something to SLOT_ITEM.
                a.slot = Math.max(a.type == Action.Type.SLOT ? 0 : -1, Math.min(8, a.slot));
            }
        }
    }
}

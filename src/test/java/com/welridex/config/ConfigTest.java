/*
 * Checks that Config.save and Config.load give back the same config, and that load repairs a
 * broken or partial file. Both tests use the real welridex.json path. clean deletes the file after
 * each test, so every load starts without one.
 */
package com.welridex.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {

    static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("welridex.json");

    @AfterEach
    void clean() throws Exception {
        Files.deleteIfExists(FILE);
    }

    /** Profiles, binds with actions and conditions, rules, settings and the active profile come back from the file. */
    @Test
    void savesAndLoads() {
        // With no file, load gives the default config with one profile, so "P" below is at index
        // 1.
        Config c = Config.load();
        Bind b = new Bind();
        b.mode = Bind.Mode.TOGGLE;
        b.steps.add(List.of("key.keyboard.left.shift", "key.keyboard.g"));
        Action a = new Action(Action.Type.IF);
        a.cond.type = Condition.Type.KEY_HELD;
        a.cond.arg = "key.keyboard.left.alt";
        a.cond.negate = true;
        b.actions.add(a);
        c.profiles.add(new Profile("P"));
        c.profiles.get(1).binds.add(b);
        c.active = "P";
        AutoRule r = new AutoRule();
        r.kind = AutoRule.Kind.DIMENSION;
        r.match = "nether";
        r.profile = "P";
        c.rules.add(r);
        c.hudCorner = Config.Corner.BOTTOM_RIGHT;
        c.hudNotify = false;
        c.sequenceMs = 250;
        c.save();
        // Comparing the JSON of both configs catches any field that was lost on the way through
        // the file.
        assertEquals(Config.GSON.toJson(c), Config.GSON.toJson(Config.load()));
    }

    /** A hand-edited file with nulls, unknown types and out-of-range values loads mended; an unreadable one gives the defaults. */
    @Test
    void mendsPartialFile() throws Exception {
        // Single-quoted JSON full of nulls, an empty step, an unknown action type and values out
        // of range.
        Files.writeString(FILE, "{'profiles':[null,{'binds':[null,{'name':null,'mode':null,'steps':[[],['key.keyboard.g',null]],"
                + "'longPressMs':1,'actionDelay':-3,'actions':[null,{'type':'NOPE'},{'type':'SLOT','slot':-1,'cps':50,"
                + "'cond':null,'mapping':null}]}]}],'active':'Gone','rules':[null,{'match':null}],'hudCorner':null,'sequenceMs':5}");
        Config c = Config.load();
        // The null profile is dropped and the nameless one becomes "Profile". The missing active
        // name 'Gone' falls back to it.
        assertEquals("Profile", c.active);
        Bind b = c.profile().binds.get(0);
        // A null name and a null mode get defaults. The empty step and the null key are removed.
        // longPressMs 1 is raised to 50 and actionDelay -3 to 0.
        assertEquals(List.of("Bind", Bind.Mode.PRESS, List.of(List.of("key.keyboard.g")), 50, 0),
                List.of(b.name, b.mode, b.steps, b.longPressMs, b.actionDelay));
        Action a = b.actions.get(0);
        // The null action and the NOPE action are dropped. In the SLOT action, slot -1 becomes 0,
        // cps 50 becomes 20, and the null mapping and null condition get defaults.
        assertEquals(List.of(1, 0, 20, "key.attack", Condition.Type.HOLDING),
                List.of(b.actions.size(), a.slot, a.cps, a.mapping, a.cond.type));
        AutoRule r = c.rules.get(0);
        assertEquals(List.of(1, AutoRule.Kind.SERVER, "", ""), List.of(c.rules.size(), r.kind, r.match, r.profile));
        // A null corner becomes TOP_LEFT, and sequenceMs 5 is raised to 100.
        assertEquals(List.of(Config.Corner.TOP_LEFT, 100), List.of(c.hudCorner, c.sequenceMs));
        c.profiles.add(new Profile("Profile 2"));
        // "Profile" and "Profile 2" are both taken, so the next free name is "Profile 3".
        assertEquals("Profile 3", c.uniqueName("Profile"));
        // A truncated file cannot be parsed, and load gives the defaults.
        Files.writeString(FILE, "{");
        assertEquals("Default", Config.load().profile().name);
    }
}

/*
 * Drives the Profiles, Rules, Import/Export and Settings screens from the main menu by clicking
 * labelled buttons and typing. It checks the results in cfg and, for the screens that save, in
 * welridex.json in the Fabric config folder. It reuses the menu, field and pick helpers of
 * ScreensTest.
 */
package com.welridex;

import static com.welridex.ScreensTest.field;
import static com.welridex.ScreensTest.menu;
import static com.welridex.ScreensTest.pick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welridex.config.AutoRule;
import com.welridex.config.Bind;
import com.welridex.config.Config;
import com.welridex.config.Profile;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class ProfilesTest extends HostTest {

    static String saved() throws Exception {
        // Reads the file as written, so the asserts check what was persisted and not only the
        // in-memory config.
        return Files.readString(FabricLoader.getInstance().getConfigDir().resolve("welridex.json"));
    }

    /** Clicks row i of a list whose rows of height h start at y0; a right click first, so it is no double click. */
    static void row(int y0, int h, int i) {
        // The mouse is parked at 0,0 and right-clicked there before the left click at x 240. For
        // example, row(24, 14, 1) clicks y = 24 + 14 + 7 = 45.
        mc.mouseHandler.onMove(0, 0, 0);
        tap("mouse.right");
        click(240, y0 + h * i + h / 2);
    }

    static void backspace(int n) {
        for (int i = 0; i < n; i++) tap("backspace");
    }

    static List<String> names() { return cfg.profiles.stream().map(p -> p.name).toList(); }

    /** New (unique name), Copy, Rename (rules and active follow), Use, Delete with "Sure?", never the last. */
    @Test
    void profiles() {
        // The rule points at Default, so that the rename below can show that rules follow a
        // renamed profile.
        AutoRule r = new AutoRule();
        r.profile = "Default";
        cfg.rules.add(r);
        menu();
        click("Profiles...");
        click("New");
        backspace(7);
        // Typing a name that is already taken, "Default", yields "Default 2", so a clash gets a
        // number appended.
        type("Default");
        tap("enter");
        // Copy works on the newly made profile and appends " copy" to its name.
        click("Copy");
        assertEquals(List.of("Default", "Default 2", "Default 2 copy"), names());
        // Row 0 is Default; renaming it by appending X updates both the active name and the rule.
        row(24, 14, 0);
        click("Rename");
        type("X");
        tap("enter");
        assertEquals("DefaultX", cfg.active);
        assertEquals("DefaultX", r.profile);
        row(24, 14, 1);
        click("Use");
        assertEquals("Default 2", cfg.active);
        // The first Delete only arms the red "Sure?" button, so all three profiles are still
        // there.
        click("Delete");
        assertEquals(3, cfg.profiles.size());
        // Deleting the active "Default 2" moves the active profile to DefaultX.
        click("§cSure?");
        assertEquals("DefaultX", cfg.active);
        click("Delete");
        click("§cSure?");
        assertEquals(List.of("DefaultX"), names());
        // With one profile left, Delete is disabled, so the last profile can never be removed.
        assertFalse(widget("Delete").active);
    }

    /** A rule made in the Rules screen (Add, kind cycle, Use current, typed match, profile pick) switches on a world change. */
    @Test
    void rules() throws Exception {
        cfg.profiles.add(new Profile("Nether"));
        menu();
        click("Rules");
        // Add then Delete removes the first rule, so only the second Add survives; the size check
        // at the end confirms it.
        click("Add");
        click("Delete");
        click("Add");
        click("Server");
        // The profile button opens a picker; "neth" picks the Nether profile.
        click("→ Default");
        pick("neth");
        click("Use current");
        // "Use current" put "test" into the match field. Clicking that field and typing 2 gives
        // "test2".
        field("test");
        type("2");
        click("Done");
        assertTrue(saved().contains("\"match\": \"test2\""));
        // "Test" does not contain test2, so the profile stays Default.
        mc.joinWorld("Test", null);
        tick(1);
        assertEquals("Default", cfg.active);
        // "My Test2" contains test2 regardless of case, and on this world change the rule switches
        // to Nether.
        mc.joinWorld("My Test2", null);
        tick(1);
        assertEquals("Nether", cfg.active);
        assertEquals(1, cfg.rules.size());
    }

    /** Export to the clipboard; Import a profile (unique, switched to), a bind (added to the active one), else an error. */
    @Test
    void exportImport() {
        bind("g", Bind.Mode.PRESS, chat("hi"));
        menu();
        click("Export");
        assertTrue(screenText().contains("Profile \"Default\" copied to clipboard as JSON"));
        // Import reads back the profile just exported. It gets the unique name "Default 2" and
        // becomes active.
        click("Import");
        assertEquals("Default 2", cfg.active);
        assertEquals("hi", cfg.profile().binds.get(0).actions.get(0).text);
        // A single bind on the clipboard is added to the active profile instead of making a new
        // profile.
        mc.keyboardHandler.setClipboard(Config.GSON.toJson(cfg.profile().binds.get(0)));
        click("Import");
        assertEquals(2, cfg.profile().binds.size());
        // JSON that is neither a profile nor a bind gives the error text and adds no profile.
        mc.keyboardHandler.setClipboard("{}");
        click("Import");
        assertTrue(screenText().contains("Clipboard does not contain a "));
        assertEquals(2, cfg.profiles.size());
    }

    /** Toggles, corner cycle, step gap and double-tap window (at least 100), saved on close. */
    @Test
    void settings() throws Exception {
        menu();
        click("Settings");
        click("Show profile on HUD: §aOn");
        click("HUD messages: §aOn");
        // Clicking the corner button cycles Top left to the next corner, which is saved as
        // TOP_RIGHT.
        click("HUD corner: Top left");
        // The step-gap field shows 500. Its value is replaced with 20, and it is saved as 100, the
        // lowest value allowed.
        field("500");
        backspace(3);
        type("20");
        field("300");
        backspace(3);
        type("250");
        // Done closes the screen, which writes the file that saved() reads.
        click("Done");
        String f = saved();
        for (String s : List.of("\"hudProfile\": false", "\"hudNotify\": false", "\"hudCorner\": \"TOP_RIGHT\"",
                "\"sequenceMs\": 100", "\"doubleTapMs\": 250"))
            assertTrue(f.contains(s), s);
    }
}

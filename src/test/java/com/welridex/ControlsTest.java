/*
 * Drives the Controls screen through the main menu with real clicks and key taps, then reads the
 * drawn text to check collapsing, search, the conflict filter and rebinding. Two extra mappings
 * are registered on one shared key, so "Conflicts only" must leave out a pair that share only
 * their defaults. restore puts back the mapping array and the drop key after the test.
 */
package com.welridex;

import static com.welridex.ProfilesTest.backspace;
import static com.welridex.ScreensTest.menu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ControlsTest extends HostTest {

    /**
     * Saved before registering, because registering adds to mc.options.keyMappings. restore
     * assigns it back, and resetMapping rebuilds the key lookup from it.
     */
    KeyMapping[] before;

    @AfterEach
    void restore() {
        mc.options.keyMappings = before;
        mc.options.keyDrop.setKey(mc.options.keyDrop.getDefaultKey());
        KeyMapping.resetMapping();
    }

    /**
     * The clear count always equals the length of the previous query: "space" is 5, "multiplayer"
     * 11, "drop" 4 and "left shift" 10.
     */
    static void search(int clear, String text) {
        click("Search");
        backspace(clear);
        type(text);
    }

    /** Collapse a category, search by key/category/name, "Conflicts only" (not two defaults), re-filter and refresh hidden rows after a rebind or Reset Keys. */
    @Test
    void controls() {
        before = mc.options.keyMappings;
        for (String n : new String[]{"key.kx.a", "key.kx.b"})
            KeyMappingHelper.registerKeyMapping(new KeyMapping(n, 296, KeyMapping.Category.GAMEPLAY));
        menu();
        click("Controls");
        // A fixed position in the screen's layout; the click collapses the category that holds
        // Jump.
        click(240, 47);
        assertFalse(screenText().contains("Jump"));
        search(0, "space");
        String s = screenText();
        assertTrue(s.contains("Jump") && !s.contains("Sneak"), s);
        search(5, "multiplayer");
        assertTrue(screenText().contains("Open Chat"));
        search(11, "drop");
        s = screenText();
        assertTrue(s.contains("Drop Selected Item") && !s.contains("Hotbar"), s);
        // Clicks the key button of the one remaining drop row and taps w, so Drop now shares a key
        // with Walk Forwards.
        click(317, 67);
        tap("w");
        search(4, "");
        click("Conflicts only");
        s = screenText();
        // The new W clash shows both of its rows, while the two key.kx mappings, still on their
        // shared default, stay hidden.
        assertTrue(s.contains("Walk Forwards") && s.contains("Drop Selected Item") && !s.contains("key.kx") && !s.contains("Jump"), s);
        // Rebinding Drop to q ends the clash, and the filter, still active, drops Walk Forwards at
        // once.
        click(317, 107);
        tap("q");
        assertEquals("key.keyboard.q", Keys.boundKey(mc.options.keyDrop));
        assertFalse(screenText().contains("Walk Forwards"));
        // While the filter is on, the button's label starts with the red format code, so it has to
        // be clicked by that label to turn the filter off.
        click("§cConflicts only");
        search(0, "left shift");
        click(317, 67);
        // Rebinding Sneak to z means the row no longer matches "left shift", so it disappears
        // without a new search.
        tap("z");
        assertFalse(screenText().contains("Sneak"));
        search(10, "drop");
        // Reset Keys returns Sneak to Left Shift, and the next search finds it again.
        click("Reset Keys");
        search(4, "left shift");
        assertTrue(screenText().contains("Left Shift"));
    }
}

/*
 * Checks startup: the menu mapping is bound to backspace, the radial mapping resolves to a
 * readable name, and the stop-all mapping starts unbound. Pressing backspace and then running one
 * tick opens MainScreen with its warning shown.
 */
package com.welridex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welridex.gui.MainScreen;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

class LoadTest extends HostTest {

    /** The five mappings are registered; the menu key opens the main screen. */
    @Test
    void loadsAndOpensMenu() {
        KeyMapping menu = KeyMapping.get("key.welridex.menu");
        assertEquals("key.keyboard.backspace", Keys.boundKey(menu));
        assertEquals("Radial menu", Keys.mappingName("key.welridex.radial").getString());
        assertTrue(KeyMapping.get("key.welridex.stop_all").isUnbound());
        tap("key.keyboard.backspace");
        tick(1);
        assertTrue(mc.screen instanceof MainScreen);
        assertTrue(screenText().contains("Macros can break server rules"));
    }
}

/*
 * Registers five client key mappings, loads the config once and hooks a per-tick handler plus a
 * HUD element. Each client tick drains queued clicks of the mappings into their actions (open the
 * main screen, cycle profile, stop all macros, open the radial), then advances input, auto-profile
 * and macro state in a fixed order.
 */
package com.welridex;

import com.welridex.config.Config;
import com.welridex.gui.MainScreen;
import com.welridex.gui.RadialScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelriDex implements ClientModInitializer {

    public static final String ID = "welridex";
    public static final Logger LOG = LoggerFactory.getLogger("WelriDex");

    public static KeyMapping openMenu;
    public static KeyMapping radial;
    public static KeyMapping cheatSheet;
    public static KeyMapping nextProfile;
    public static KeyMapping stopAll;

    @Override
    public void onInitializeClient() {
        // All five mappings share this one category built by Compat.
        KeyMapping.Category cat = Compat.category("main");
        // Only the menu mapping gets a default key (Backspace); the others start unbound.
        openMenu = register(new KeyMapping("key.welridex.menu", InputConstants.KEY_BACKSPACE, cat));
        radial = register(new KeyMapping("key.welridex.radial", InputConstants.UNKNOWN.getValue(), cat));
        cheatSheet = register(new KeyMapping("key.welridex.cheatsheet", InputConstants.UNKNOWN.getValue(), cat));
        nextProfile = register(new KeyMapping("key.welridex.next_profile", InputConstants.UNKNOWN.getValue(), cat));
        stopAll = register(new KeyMapping("key.welridex.stop_all", InputConstants.UNKNOWN.getValue(), cat));

        Config.get(); // load the config up front

        ClientTickEvents.END_CLIENT_TICK.register(WelriDex::tick);
        // The HUD element wraps each frame's draw context in a new Gfx before Hud draws.
        HudElementRegistry.addLast(Compat.id("hud"), (g, delta) -> Hud.render(new Gfx(g)));
    }

    private static KeyMapping register(KeyMapping k) {
        return KeyMappingHelper.registerKeyMapping(k);
    }

    private static void tick(Minecraft mc) {
        while (openMenu.consumeClick()) Compat.setScreen(mc, new MainScreen(null));
        while (nextProfile.consumeClick()) Runner.switchProfile("next");
        // consumeClick is true once per queued press, so these loops run an action for every press
        // since the last tick rather than just one.
        while (stopAll.consumeClick()) {
            Runner.stopAll();
            Hud.notify("All macros stopped");
        }
        while (radial.consumeClick()) {
            // the radial only opens over gameplay in a world
            if (Compat.screen(mc) == null && mc.player != null) {
                // The radial screen is handed the radial mapping's current key name.
                Compat.setScreen(mc, new RadialScreen(Keys.boundKey(radial)));
            }
        }
        // Input.tick comes first, so binds started by long-press promotion this tick are started
        // before Runner.tick runs in the same tick.
        Input.tick();        // long-press promotion + focus-loss state clearing
        AutoProfile.tick();  // auto-switch rules
        Runner.tick();       // active macros
    }
}

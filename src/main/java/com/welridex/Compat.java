/*
 * Static helpers for client state and world data: reading the open screen and the hidden-HUD flag,
 * opening a screen, swapping an inventory slot into the hotbar, and turning dimensions, biomes and
 * mod ids into strings or registered objects.
 */
package com.welridex;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.level.Level;

public final class Compat {

    private Compat() {}

    public static Screen screen(Minecraft mc) {
        return mc.screen;
    }

    public static boolean hudHidden(Minecraft mc) {
        return mc.options.hideGui;
    }

    public static void setScreen(Minecraft mc, Screen s) {
        mc.setScreen(s);
    }

    /**
     * Sends a SWAP on the player's own inventory menu, exchanging invSlot with hotbar index
     * hotbar; it needs both player and gameMode set.
     */
    public static void swapToHotbar(Minecraft mc, int invSlot, int hotbar) {
        int id = mc.player.inventoryMenu.containerId;
        mc.gameMode.handleContainerInput(id, invSlot, hotbar, ContainerInput.SWAP, mc.player);
    }

    public static String dimension(Level level) {
        return level.dimension().identifier().toString();
    }

    /**
     * Keeps only the biome key's path, without namespace; an unkeyed biome gives "unknown".
     */
    public static String biome(Level level, BlockPos pos) {
        return level.getBiome(pos).unwrapKey()
                .map(k -> k.identifier().getPath())
                .orElse("unknown");
    }

    public static KeyMapping.Category category(String path) {
        return KeyMapping.Category.register(Identifier.fromNamespaceAndPath(WelriDex.ID, path));
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(WelriDex.ID, path);
    }
}

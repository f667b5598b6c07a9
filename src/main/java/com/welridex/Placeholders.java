/*
 * Replaces each literal token listed in HELP with a live value read from the local player and
 * client at call time; unknown braces stay as written.
 */
package com.welridex;

import com.welridex.config.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;

/** {@code {placeholder}} substitution for text, evaluated at run time. */
public final class Placeholders {

    public static final String HELP = "{x} {y} {z} {biome} {dim} {held_item} {health} {name} {server} {profile}";

    private Placeholders() {}

    public static String apply(String text) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // Without a player there is nothing to read, and text with no brace can hold no token, so
        // both cases return the input unchanged.
        if (p == null || !text.contains("{")) return text;

        BlockPos pos = p.blockPosition();
        // Every token is replaced wherever it occurs, and a value inserted earlier is scanned
        // again by the later replacements in the chain.
        return text
                .replace("{x}", String.valueOf(pos.getX()))
                .replace("{y}", String.valueOf(pos.getY()))
                .replace("{z}", String.valueOf(pos.getZ()))
                .replace("{biome}", Compat.biome(p.level(), pos))
                .replace("{dim}", Compat.dimension(p.level()))
                .replace("{held_item}", p.getMainHandItem().isEmpty() ? "nothing" : p.getMainHandItem().getHoverName().getString())
                .replace("{health}", String.valueOf(Math.round(p.getHealth())))
                .replace("{name}", p.getName().getString())
                .replace("{server}", mc.getCurrentServer() == null ? "singleplayer" : mc.getCurrentServer().ip)
                .replace("{profile}", Config.get().active);
    }
}

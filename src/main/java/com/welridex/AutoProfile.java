/*
 * Builds a context key from the joined server's lowercased address, the integrated server's
 * lowercased level name and the player's dimension, and compares it with the key from the previous
 * tick. Only when the key changes does it walk the configured rules in list order, and the first
 * rule whose match text appears in the value it checks switches the profile through Runner.
 */
package com.welridex;

import com.welridex.config.AutoRule;
import com.welridex.config.Config;

import net.minecraft.client.Minecraft;

/**
 * Switches the active profile when the context (server / world / dimension) changes, polling
 * cheap game state once per tick and only acting on actual transitions.
 */
public final class AutoProfile {

    private static String lastContext = "";

    private AutoProfile() {}

    public static String server(Minecraft mc) {
        return mc.getCurrentServer() == null ? "" : mc.getCurrentServer().ip.toLowerCase();
    }

    public static String world(Minecraft mc) {
        return mc.hasSingleplayerServer() && mc.getSingleplayerServer() != null
                ? mc.getSingleplayerServer().getWorldData().getLevelName().toLowerCase() : "";
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Clearing the key when there is no player makes rejoining the same place count as a
        // change, so the rules run again.
        if (mc.player == null) { lastContext = ""; return; }

        String dim = Compat.dimension(mc.player.level());
        String server = server(mc);
        String world = world(mc);

        String ctx = server + "|" + world + "|" + dim;
        if (ctx.equals(lastContext)) return;
        lastContext = ctx;

        Config cfg = Config.get();
        for (AutoRule r : cfg.rules) {
            // A blank match is skipped, because contains("") would match every value and always
            // pick this rule.
            String m = r.match == null ? "" : r.match.trim().toLowerCase();
            if (m.isEmpty()) continue;
            String value = switch (r.kind) {
                case SERVER -> server;
                case WORLD -> world;
                case DIMENSION -> dim;
            };
            if (!value.contains(m)) continue;
            Runner.switchProfile(r.profile);
            return;
        }
    }
}

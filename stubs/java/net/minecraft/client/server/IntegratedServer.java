// Stand-in for Minecraft 26.1's IntegratedServer (host for running the mod without the game): the world's name only.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(String levelName) {
        worldData = () -> levelName;
    }

    public WorldData getWorldData() {
        return worldData;
    }
}

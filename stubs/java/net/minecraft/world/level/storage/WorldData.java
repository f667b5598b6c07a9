// Stand-in for Minecraft 26.1's WorldData (host for running the mod without the game).
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}

// Stand-in for Minecraft 26.1's DeltaTracker (host for running the mod without the game).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = () -> 1.0F;

    float getGameTimeDeltaTicks();
}

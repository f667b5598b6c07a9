// Stand-in for Minecraft 26.1's BlockPos (host for running the mod without the game).
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
}

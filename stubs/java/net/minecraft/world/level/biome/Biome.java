// Stand-in for Minecraft 26.1's Biome (host for running the mod without the game).
package net.minecraft.world.level.biome;

public class Biome {
}

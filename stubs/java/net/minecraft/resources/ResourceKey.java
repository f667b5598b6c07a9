// Stand-in for Minecraft 26.1's ResourceKey (host for running the mod without the game).
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}

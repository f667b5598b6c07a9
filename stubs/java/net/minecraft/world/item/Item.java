// Stand-in for Minecraft 26.1's Item (host for running the mod without the game): identity only; ids live in the registry.
package net.minecraft.world.item;

public class Item {
}

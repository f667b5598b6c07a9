// Stand-in for Minecraft 26.1's ContainerInput (host for running the mod without the game).
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}

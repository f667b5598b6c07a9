// Stand-in for Minecraft 26.1's AbstractContainerMenu (host for running the mod without the game).
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }
}

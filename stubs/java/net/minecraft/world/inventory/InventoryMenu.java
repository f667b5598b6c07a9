// Stand-in for Minecraft 26.1's InventoryMenu (host for running the mod without the game).
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() {
        super(0);
    }
}

// Stand-in for Minecraft 26.1's MultiPlayerGameMode (host for running the mod without the game): a real SWAP.
package net.minecraft.client.multiplayer;

import host.Log;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /** On the inventory menu, slots 9-35 are the main inventory and 36-44 the hotbar. */
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        // Does only SWAP, locally; Minecraft applies every input to the open menu and informs the
        // server.
        if (input != ContainerInput.SWAP) return;
        Inventory inv = player.getInventory();
        int from = slot >= 36 ? slot - 36 : slot;
        ItemStack moved = inv.getItem(from);
        inv.setItem(from, inv.getItem(button));
        inv.setItem(button, moved);
        Log.game("swapped inventory slot " + from + " with hotbar slot " + (button + 1));
    }
}

// Stand-in for Minecraft 26.1's Inventory (host for running the mod without the game): 36 slots, armour, offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SLOT_OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public int getSelectedSlot() { return selected; }
    /**
     * No hotbar range check here; Minecraft throws for a slot outside 0-8.
     */
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items[selected]; }
}

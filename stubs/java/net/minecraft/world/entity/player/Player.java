// Stand-in for Minecraft 26.1's Player (host for running the mod without the game): the state the mod reads,
// kept in plain fields that the host sets.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final Level level;
    private final String name;
    public float health = 20;
    /**
     * In the game the block position follows the player's spawn and movement. Here it stays at 0,
     * 64, 0 unless the host assigns pos.
     */
    public BlockPos pos = new BlockPos(0, 64, 0);
    public boolean shiftKeyDown, sprinting, onGround = true, inWater, usingItem, fallFlying;

    public Player(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level level() { return level; }
    public Component getName() { return Component.literal(name); }
    public BlockPos blockPosition() { return pos; }
    public float getHealth() { return health; }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public boolean onGround() { return onGround; }
    public boolean isInWater() { return inWater; }
    public boolean isUsingItem() { return usingItem; }
    public boolean isFallFlying() { return fallFlying; }
}

// Stand-in for Minecraft 26.1's ItemStack (host for running the mod without the game).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public int getCount() { return count; }

    /** "diamond_sword" shows as "Diamond Sword". */
    public Component getHoverName() {
        // Built from the registry path here; Minecraft shows the custom or translated item name
        // instead.
        StringBuilder b = new StringBuilder();
        for (String w : BuiltInRegistries.ITEM.getKey(item).getPath().split("_"))
            b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return Component.literal(b.toString());
    }
}

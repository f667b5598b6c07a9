// Stand-in for Minecraft 26.1's BuiltInRegistries (host for running the mod without the game).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(id -> new Item());

    private BuiltInRegistries() {}
}

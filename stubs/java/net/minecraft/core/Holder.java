// Stand-in for Minecraft 26.1's Holder (host for running the mod without the game).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    Optional<ResourceKey<T>> unwrapKey();
}

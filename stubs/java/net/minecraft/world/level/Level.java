// Stand-in for Minecraft 26.1's Level (host for running the mod without the game): a dimension and one biome.
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class Level {
    public ResourceKey<Level> dimension = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));
    public ResourceKey<Biome> biome = new ResourceKey<>(Identifier.withDefaultNamespace("plains"));

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // The position is ignored; Minecraft looks up the biome at that block.
        ResourceKey<Biome> key = biome;
        return () -> Optional.of(key);
    }
}

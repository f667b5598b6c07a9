// Stand-in for Minecraft 26.1's Registry (host for running the mod without the game): values by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new LinkedHashMap<>();
    private final Function<Identifier, T> factory;

    public Registry(Function<Identifier, T> factory) {
        this.factory = factory;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    /** The value under an id; the stand-in makes one on first use, as a data pack would add it. */
    public T getValue(Identifier id) {
        // Minecraft adds nothing here, returning null or the registry's default for an unknown id.
        return byId.computeIfAbsent(id, i -> {
            T value = factory.apply(i);
            keys.put(value, i);
            return value;
        });
    }
}

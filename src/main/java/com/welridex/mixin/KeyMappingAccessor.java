/*
 * Exposes a key binding's private click counter, pressed flag and bound input through generated
 * getters and setters on KeyMapping. There is no logic of its own.
 */
package com.welridex.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Direct access to a binding's private state. */
@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {

    @Accessor("clickCount")
    int kx$getClickCount();

    @Accessor("clickCount")
    void kx$setClickCount(int clickCount);

    /**
     * Writes the pressed flag directly, with no other bookkeeping in this accessor.
     */
    @Accessor("isDown")
    void kx$setDownRaw(boolean down);

    @Accessor("key")
    InputConstants.Key kx$getKey();
}

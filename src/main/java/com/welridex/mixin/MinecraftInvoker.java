/*
 * Lets callers invoke the client's private startAttack and startUseItem methods directly.
 */
package com.welridex.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Invokers for the attack and use-item actions. */
@Mixin(Minecraft.class)
public interface MinecraftInvoker {

    /**
     * Returns the boolean that startAttack itself returns.
     */
    @Invoker("startAttack")
    boolean kx$startAttack();

    @Invoker("startUseItem")
    void kx$startUseItem();
}

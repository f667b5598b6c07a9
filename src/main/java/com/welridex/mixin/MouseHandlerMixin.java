/*
 * Injects at the start of the client's mouse button and scroll handlers, so Input sees these
 * events before the game does. A button is named through the MOUSE key type and passed on with its
 * action code. A true result from Input cancels the game's handler.
 */
package com.welridex.mixin;

import com.welridex.Input;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Mouse buttons go to Input under their key names (key.mouse.left), wheel clicks as scroll keys. */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {

    @Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
    private void kx$onButton(long window, MouseButtonInfo info, int action, CallbackInfo ci) {
        if (Input.onKey(InputConstants.Type.MOUSE.getOrCreate(info.button()).getName(), action)) ci.cancel();
    }

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void kx$onScroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
        // Only the vertical offset counts. A purely horizontal scroll, where yOffset is 0, is
        // never passed on and never cancelled. Any positive offset is "up" whatever its size, so
        // both 3.0 and 0.5 send true.
        if (yOffset != 0 && Input.onScroll(yOffset > 0)) ci.cancel();
    }
}

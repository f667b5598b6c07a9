/*
 * Injects at the start of the client's key handler and turns each event into its key name. It
 * passes that name, together with the raw action code, to Input.onKey. When onKey returns true the
 * callback is cancelled, and the rest of keyPress never runs for that event.
 */
package com.welridex.mixin;

import com.welridex.Input;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands every raw key event to Input first; a consumed one never reaches the game. */
@Mixin(KeyboardHandler.class)
public abstract class KeyboardHandlerMixin {

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void kx$keyPress(long window, int action, KeyEvent event, CallbackInfo ci) {
        // The name has the same form as the strings stored in Bind.steps, so keyboard events can
        // be compared with triggers directly.
        if (Input.onKey(InputConstants.getKey(event).getName(), action)) ci.cancel();
    }
}

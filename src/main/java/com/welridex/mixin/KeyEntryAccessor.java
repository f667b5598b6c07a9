package com.welridex.mixin;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.options.controls.KeyBindsList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the key each row is editing. */
@Mixin(KeyBindsList.KeyEntry.class)
public interface KeyEntryAccessor {

    /**
     * Reads the KeyMapping a row edits, for its category and matching.
     */
    @Accessor("key")
    KeyMapping kx$key();

    /** Updates the row's key label, also for rows the filter hides. */
    @Invoker("refreshEntry")
    void kx$refresh();
}

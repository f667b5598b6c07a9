/*
 * Shows a prompt, hands the first key or mouse-button press to onKey, then closes; Escape closes
 * without calling onKey.
 */
package com.welridex.gui;

import com.welridex.Gfx;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

public class KeyCaptureScreen extends KxScreen implements CaptureTarget {

    private final Consumer<String> onKey;
    /**
     * Cleared on the first handled press, so any later press before the screen closes is ignored.
     */
    private boolean active = true;

    public KeyCaptureScreen(Screen parent, Consumer<String> onKey) {
        super("Press a key", parent);
        this.onKey = onKey;
    }

    /**
     * There are no widgets; only draw() shows the prompt.
     */
    @Override
    protected void build() {
    }

    @Override
    public boolean capturing() {
        return active;
    }

    @Override
    public void onCaptureKey(String key, boolean pressed) {
        if (!pressed || !active) return;
        active = false;
        if (!key.equals("key.keyboard.escape")) onKey.accept(key);
        onClose();
    }

    @Override
    protected void draw(Gfx g, int mx, int my) {
        g.centered("§7Press any key or mouse button. Esc cancels.", width / 2, height / 2, 0xFFFFFFFF);
    }
}

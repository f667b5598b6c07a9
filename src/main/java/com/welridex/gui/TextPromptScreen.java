/*
 * Asks for one line of text, at most 32 characters, and hands the trimmed result to a callback. OK
 * or Enter confirm, Cancel closes, and blank input leaves the prompt open.
 */
package com.welridex.gui;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

/** Single-line text prompt. The callback runs before the prompt closes. */
public class TextPromptScreen extends KxScreen {
    private final Consumer<String> onDone;
    private String value;

    public TextPromptScreen(Screen parent, String title, String value,
            Consumer<String> onDone) {
        super(title, parent);
        this.value = value;
        this.onDone = onDone;
    }

    @Override
    protected void build() {
        int pw = Math.min(width - 20, 240);
        // value follows every edit, so done() reads the current text.
        EditBox box = field((width - pw) / 2, height / 2 - 20, pw, value, "Name", 32, s -> value = s);
        setInitialFocus(box);
        row(height / 2 + 6, 240, new String[] { "OK", "Cancel" }, new Runnable[] { this::done, this::onClose });
    }

    private void done() {
        // Blank or whitespace-only input is ignored; the prompt stays open and the callback does
        // not run.
        if (value.isBlank()) return;
        onDone.accept(value.trim());
        onClose();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The confirmation key does the same as OK.
        if (event.isConfirmation()) {
            done();
            return true;
        }
        return super.keyPressed(event);
    }
}

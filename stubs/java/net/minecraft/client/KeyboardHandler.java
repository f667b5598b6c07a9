// Stand-in for Minecraft 26.1's KeyboardHandler (host for running the mod without the game).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import host.Log;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private final Minecraft minecraft;
    /**
     * The clipboard is kept in this field, starting empty; the game uses the system clipboard
     * through GLFW.
     */
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long window, int action, KeyEvent event) {
        InputConstants.Key key = InputConstants.getKey(event);
        if (minecraft.screen != null) {
            if (action != InputConstants.RELEASE) minecraft.screen.keyPressed(event);
        } else if (action != InputConstants.RELEASE) {
            // Of the game's function keys, only F1 is handled here.
            if (action == InputConstants.PRESS && event.key() == 290) {
                minecraft.options.hideGui = !minecraft.options.hideGui;
                Log.game("hideGui " + minecraft.options.hideGui);
            }
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
        if (action == InputConstants.RELEASE) KeyMapping.set(key, false);
        minecraft.reportMappings();
    }

    public void charTyped(long window, CharacterEvent event) {
        if (minecraft.screen != null) minecraft.screen.charTyped(event);
    }

    public void setClipboard(String text) {
        clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}

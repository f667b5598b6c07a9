// Stand-in for Minecraft 26.1's MouseHandler (host for running the mod without the game).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import host.Log;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;
    private long lastClickTime;
    private int lastClickButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }

    /** A screen opening over play frees the cursor in the middle of the window. */
    public void releaseMouse() {
        xpos = minecraft.getWindow().getGuiScaledWidth() / 2.0;
        ypos = minecraft.getWindow().getGuiScaledHeight() / 2.0;
    }

    public void onMove(long window, double x, double y) {
        xpos = x;
        ypos = y;
    }

    public void onButton(long window, MouseButtonInfo info, int action) {
        boolean press = action == InputConstants.PRESS;
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(info.button());
        if (minecraft.screen != null) {
            MouseButtonEvent event = new MouseButtonEvent(xpos, ypos, info);
            if (press) {
                long now = System.currentTimeMillis();
                boolean doubleClick = now - lastClickTime < 250 && lastClickButton == info.button();
                lastClickTime = now;
                lastClickButton = info.button();
                minecraft.screen.mouseClicked(event, doubleClick);
            } else {
                minecraft.screen.mouseReleased(event);
            }
        } else if (press) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
        if (!press) KeyMapping.set(key, false);
        minecraft.reportMappings();
    }

    public void onScroll(long window, double xOffset, double yOffset) {
        if (minecraft.screen != null) {
            minecraft.screen.mouseScrolled(xpos, ypos, xOffset, yOffset);
        } else if (minecraft.player != null && yOffset != 0) {
            var inv = minecraft.player.getInventory();
            // Each call moves one slot whatever the offset's size; the game accumulates offsets,
            // applies the scroll sensitivity option and may move several slots.
            inv.setSelectedSlot(Math.floorMod(inv.getSelectedSlot() - (int) Math.signum(yOffset), 9));
            Log.game("hotbar slot " + (inv.getSelectedSlot() + 1) + " selected");
        }
    }
}

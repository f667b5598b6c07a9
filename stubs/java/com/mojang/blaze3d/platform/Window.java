// Stand-in for Minecraft 26.1's Window (host for running the mod without the game): a fixed GUI size.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed at 480 by 270, while Minecraft derives both from window size and GUI scale.
     */
    public int getGuiScaledWidth() { return 480; }
    public int getGuiScaledHeight() { return 270; }
}

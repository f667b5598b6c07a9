// Stand-in for Minecraft 26.1's MouseButtonEvent (host for running the mod without the game).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() {
        return buttonInfo.button();
    }
}

// Stand-in for Minecraft 26.1's Style (host for running the mod without the game): data only.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb);
    }
}

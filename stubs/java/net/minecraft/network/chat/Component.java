// Stand-in for Minecraft 26.1's Component (host for running the mod without the game).
package net.minecraft.network.chat;

public interface Component {
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent empty() {
        return literal("");
    }
}

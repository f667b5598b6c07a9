// Stand-in for Minecraft 26.1's MutableComponent (host for running the mod without the game): a literal or a
// translation key, resolved when read; the style is kept as data only.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key;
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    @Override
    public String getString() {
        return key == null ? text : Language.getInstance().getOrDefault(key);
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }
}

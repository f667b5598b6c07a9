// Stand-in for Minecraft 26.1's EditBox (host for running the mod without the game): typing appends at the end,
// backspace deletes the last character.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component narration) {
        super(x, y, width, height, narration);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        changed();
    }

    public String getValue() { return value; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setFocused(true);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int c = event.codepoint();
        if (!isFocused() || !visible || c < 32 || c == 127 || c == 0xA7) return false;
        if (value.length() < maxLength) {
            value += Character.toString(c);
            changed();
        }
        return true;
    }

    /**
     * Only Backspace is handled; the game's box also handles Delete, arrows, Home, End and copy
     * and paste.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || !visible || event.key() != 259) return false;
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
            changed();
        }
        return true;
    }

    /**
     * Draws the whole value with no cursor or scrolling, unlike the game's box.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        g.fill(x, y, x + width, y + height, 0xFF000000);
        g.outline(x, y, width, height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        String s = value.isEmpty() && !isFocused() && hint != null ? hint.getString() : value;
        if (!s.isEmpty()) g.text(font, s, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}

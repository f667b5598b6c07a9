// Stand-in for Minecraft 26.1's KeyBindsScreen (host for running the mod without the game): click a key's button,
// then press a key or mouse button to bind it (Esc unbinds).
package net.minecraft.client.gui.screens.options.controls;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends OptionsSubScreen {
    private static final Component TITLE = Component.translatable("controls.keybinds.title");
    public KeyMapping selectedKey;
    private KeyBindsList keyBindsList;
    private Button resetButton;

    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, TITLE);
    }

    @Override
    protected void addContents() {
        keyBindsList = addRenderableWidget(new KeyBindsList(this, minecraft));
    }

    @Override
    protected void addFooter() {
        resetButton = addRenderableWidget(layout.addToFooter(Button.builder(Component.translatable("controls.resetAll"), b -> {
            for (KeyMapping k : options.keyMappings) options.setKey(k, k.getDefaultKey());
            keyBindsList.resetMappingAndUpdateButtons();
        }).build()));
        super.addFooter();
    }

    @Override
    protected void repositionElements() {
        super.repositionElements();
        keyBindsList.updateSize(width, layout);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (selectedKey == null) return super.mouseClicked(event, doubleClick);
        options.setKey(selectedKey, InputConstants.Type.MOUSE.getOrCreate(event.button()));
        return bound();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (selectedKey == null) return super.keyPressed(event);
        // Any key here, Esc aside, becomes the binding, as in Minecraft.
        options.setKey(selectedKey, event.isEscape() ? InputConstants.UNKNOWN : InputConstants.getKey(event));
        return bound();
    }

    private boolean bound() {
        selectedKey = null;
        keyBindsList.resetMappingAndUpdateButtons();
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        resetButton.active = false;
        for (KeyMapping k : options.keyMappings) if (!k.isDefault()) resetButton.active = true;
        super.extractRenderState(g, mouseX, mouseY, delta);
    }
}

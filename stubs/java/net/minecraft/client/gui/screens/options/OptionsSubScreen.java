// Stand-in for Minecraft 26.1's OptionsSubScreen (host for running the mod without the game): title in the header,
// contents, a footer with Done.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class OptionsSubScreen extends Screen {
    protected final Screen lastScreen;
    protected final Options options;
    public final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);

    public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
        super(title);
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        addContents();
        addFooter();
        repositionElements();
    }

    protected abstract void addContents();

    protected void addFooter() {
        addRenderableWidget(layout.addToFooter(
                Button.builder(Component.translatable("gui.done"), b -> onClose()).size(200, 20).build()));
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        g.centeredText(font, title, width / 2, (layout.getHeaderHeight() - font.lineHeight) / 2, 0xFFFFFFFF);
    }

    /**
     * Options are not saved on leaving; the game's sub-screen saves them when it is removed.
     */
    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}

// Stand-in for Minecraft 26.1's KeyBindsList (host for running the mod without the game): the mappings sorted by
// category then name, a title row per category, and per mapping its name, a change button and a reset button.
package net.minecraft.client.gui.screens.options.controls;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.network.chat.Component;

public class KeyBindsList extends ContainerObjectSelectionList<KeyBindsList.Entry> {
    final KeyBindsScreen keyBindsScreen;

    public KeyBindsList(KeyBindsScreen keyBindsScreen, Minecraft minecraft) {
        super(minecraft, keyBindsScreen.width, keyBindsScreen.layout.getContentHeight(), keyBindsScreen.layout.getHeaderHeight(), 20);
        this.keyBindsScreen = keyBindsScreen;
        KeyMapping[] keys = minecraft.options.keyMappings.clone();
        Arrays.sort(keys);
        KeyMapping.Category last = null;
        for (KeyMapping k : keys) {
            if (!k.getCategory().equals(last)) addEntry(new CategoryEntry(last = k.getCategory()));
            addEntry(new KeyEntry(k, Component.translatable(k.getName())));
        }
    }

    public void resetMappingAndUpdateButtons() {
        KeyMapping.resetMapping();
        children().forEach(Entry::refreshEntry);
    }

    @Override
    public int getRowWidth() {
        return 340;
    }

    public abstract static class Entry extends ContainerObjectSelectionList.Entry<Entry> {
        abstract void refreshEntry();
    }

    public class CategoryEntry extends Entry {
        private final Component name;

        public CategoryEntry(KeyMapping.Category category) {
            name = category.label();
        }

        @Override
        public void extractContent(GuiGraphicsExtractor g, int mouseX, int mouseY, boolean hovered, float delta) {
            g.centeredText(minecraft.font, name, getX() + getWidth() / 2, getY() + (getHeight() - 9) / 2, 0xFFFFFFFF);
        }

        @Override
        public List<? extends AbstractWidget> children() {
            return List.of();
        }

        @Override
        void refreshEntry() {
        }
    }

    public class KeyEntry extends Entry {
        private final KeyMapping key;
        private final Component name;
        private final Button changeButton, resetButton;

        KeyEntry(KeyMapping key, Component name) {
            this.key = key;
            this.name = name;
            changeButton = Button.builder(name, b -> {
                keyBindsScreen.selectedKey = key;
                resetMappingAndUpdateButtons();
            }).size(75, 20).build();
            resetButton = Button.builder(Component.translatable("controls.reset"), b -> {
                minecraft.options.setKey(key, key.getDefaultKey());
                resetMappingAndUpdateButtons();
            }).size(50, 20).build();
            refreshEntry();
        }

        @Override
        public void setPosition(int x, int y, int width, int height) {
            super.setPosition(x, y, width, height);
            resetButton.setX(x + width - 50);
            changeButton.setX(x + width - 130);
            resetButton.setY(y);
            changeButton.setY(y);
        }

        @Override
        public void extractContent(GuiGraphicsExtractor g, int mouseX, int mouseY, boolean hovered, float delta) {
            g.text(minecraft.font, name, getX(), getY() + (getHeight() - 9) / 2, 0xFFFFFFFF);
            changeButton.extractRenderState(g, mouseX, mouseY, delta);
            resetButton.extractRenderState(g, mouseX, mouseY, delta);
        }

        @Override
        public List<? extends AbstractWidget> children() {
            return List.of(changeButton, resetButton);
        }

        /**
         * Sets no tooltip naming the clashing mappings; the game's list gives the change button
         * one when keys clash.
         */
        @Override
        void refreshEntry() {
            String msg = key.getTranslatedKeyMessage().getString();
            boolean clash = false;
            // Two mappings that both keep their defaults do not count as a clash.
            if (!key.isUnbound())
                for (KeyMapping o : minecraft.options.keyMappings)
                    clash |= o != key && key.same(o) && !(o.isDefault() && key.isDefault());
            if (clash) msg = "\u00A7c[ \u00A7f" + msg + "\u00A7c ]";
            if (keyBindsScreen.selectedKey == key) msg = "\u00A7e> \u00A7f" + msg + "\u00A7e <";
            changeButton.setMessage(Component.literal(msg));
            resetButton.active = !key.isDefault();
        }
    }
}

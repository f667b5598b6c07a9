// Stand-in for Minecraft 26.1's ContainerObjectSelectionList (host for running the mod without the game): rows
// that hold widgets of their own.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractSelectionList<E> {
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E> {
        public abstract List<? extends AbstractWidget> children();

        /**
         * Does not focus the clicked widget, unlike the game's entry.
         */
        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            for (AbstractWidget w : children()) if (w.mouseClicked(event, doubleClick)) return true;
            return false;
        }
    }
}

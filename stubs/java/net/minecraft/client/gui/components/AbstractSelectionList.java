// Stand-in for Minecraft 26.1's AbstractSelectionList (host for running the mod without the game): a scrolling
// column of rows, each row itemHeight high and getRowWidth() wide, centred in the list.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public final List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    protected void replaceEntries(Collection<E> entries) {
        children.clear();
        children.addAll(entries);
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, Math.max(0, children.size() * itemHeight + 4 - height)));
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return x + width / 2 - getRowWidth() / 2;
    }

    protected int getRowTop(int index) {
        return y + 4 - (int) scrollAmount + index * itemHeight;
    }

    protected E getEntryAtPosition(double mx, double my) {
        if (!isMouseOver(mx, my) || mx < getRowLeft() || mx >= getRowLeft() + getRowWidth()) return null;
        int i = (int) Math.floor((my - y - 4 + scrollAmount) / itemHeight);
        return i >= 0 && i < children.size() ? children.get(i) : null;
    }

    public void updateSize(int width, HeaderAndFooterLayout layout) {
        this.width = width;
        this.height = layout.getContentHeight();
        this.y = layout.getHeaderHeight();
        setScrollAmount(scrollAmount);
    }

    /** Clamps the scroll and gives every entry its row rectangle. */
    private void positionEntries() {
        setScrollAmount(scrollAmount);
        for (int i = 0; i < children.size(); i++)
            children.get(i).setPosition(getRowLeft(), getRowTop(i), getRowWidth(), itemHeight);
    }

    /**
     * Only forwards to the row under the mouse; the game's list also drags its scrollbar and
     * selects or focuses the clicked entry.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        positionEntries();
        E entry = getEntryAtPosition(event.x(), event.y());
        return entry != null && entry.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

    /**
     * Draws no background, separators or scrollbar, unlike the game's list; only rows that overlap
     * the list are asked for content.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        positionEntries();
        E hovered = getEntryAtPosition(mouseX, mouseY);
        g.enableScissor(x, y, x + width, y + height);
        for (E e : children)
            if (e.getY() + itemHeight > y && e.getY() < y + height) e.extractContent(g, mouseX, mouseY, e == hovered, delta);
        g.disableScissor();
    }

    public abstract static class Entry<E extends Entry<E>> {
        private int x, y, width, height;

        public void setPosition(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getX() { return x; }
        public int getY() { return y; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }

        public abstract void extractContent(GuiGraphicsExtractor g, int mouseX, int mouseY, boolean hovered, float delta);

        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            return false;
        }
    }
}

// Stand-in for Minecraft 26.1's HeaderAndFooterLayout (host for running the mod without the game): a header and a
// footer 33 high; footer widgets sit side by side, centred, 8 apart.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public class HeaderAndFooterLayout {
    private final Screen screen;
    private final int headerHeight = 33, footerHeight = 33;
    private final List<AbstractWidget> footer = new ArrayList<>();

    public HeaderAndFooterLayout(Screen screen) {
        this.screen = screen;
    }

    public int getHeaderHeight() { return headerHeight; }
    public int getFooterHeight() { return footerHeight; }
    public int getContentHeight() { return screen.height - headerHeight - footerHeight; }

    public <T extends AbstractWidget> T addToFooter(T widget) {
        footer.add(widget);
        return widget;
    }

    /**
     * Places only footer widgets; the game's layout also positions the header and the contents.
     */
    public void arrangeElements() {
        int total = -8;
        for (AbstractWidget w : footer) total += w.getWidth() + 8;
        int x = (screen.width - total) / 2;
        for (AbstractWidget w : footer) {
            w.setX(x);
            w.setY(screen.height - footerHeight + (footerHeight - w.getHeight()) / 2);
            x += w.getWidth() + 8;
        }
    }
}

/*
 * Holds a scrollable list's geometry, pixel scroll offset and selected index, with row count and
 * row drawing supplied through chained setters. Each frame draw() clamps that state to the current
 * row count, paints only the visible rows inside a scissor and adds a scrollbar when content
 * overflows. The owning screen forwards clicks and wheel events, which hit-test the same
 * rectangle.
 */
package com.welridex.gui;

import com.welridex.Gfx;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/** Scrolling list with custom row rendering. Draws itself; input is forwarded by the screen. */
public class ListView{
    public interface Row{
        void draw(Gfx gfx, int i, int x, int y, int width, boolean hovered);
    }

    public final int x;
    public final int y;
    public final int w;
    public final int h;
    public int rowHeight = 14;
    /**
     * -1 means no selection; draw() pulls it down to the last row when rows disappear.
     */
    public int selected = -1;

    private IntSupplier size = () -> 0;
    private Row row = (g, i, rx, ry, rw, hov) -> {
    };
    private IntConsumer onSelect = i -> {
    };
    private IntConsumer onActivate = i -> {
    };
    /**
     * Package-visible so KxScreen can carry it from one build to the next.
     */
    double scroll;

    public ListView(int x, int y, int w, int h){
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public ListView size(IntSupplier size){
        this.size = size;
        return this;
    }

    public ListView row(Row row){
        this.row = row;
        return this;
    }

    public ListView onSelect(IntConsumer c){
        this.onSelect = c;
        return this;
    }

    public ListView onActivate(IntConsumer c){
        this.onActivate = c;
        return this;
    }

    private int maxScroll(){
        // Example: 30 rows of 14 pixels in a 200-pixel list give 420 - 200 = 220; content that
        // fits gives 0.
        return Math.max(0, size.getAsInt() * rowHeight - h);
    }

    public void ensureVisible(int i){
        if(i < 0) return;
        final int top = i * rowHeight;
        if(top < scroll) scroll = top;
        // Scrolls only as far as needed to show the whole row at the top or bottom edge.
        if(top + rowHeight > scroll + h) scroll = top + rowHeight - h;
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
    }

    public void draw(Gfx g, int mx, int my){
        final int n = size.getAsInt();
        if(selected >= n) selected = n - 1;
        scroll = Math.max(0, Math.min(scroll, maxScroll()));

        g.fill(x, y, x + w, y + h, 0x90000000);
        g.outline(x - 1, y - 1, w + 2, h + 2, 0xFF404040);
        g.scissor(x, y, x + w, y + h);
        final int first = (int)(scroll / rowHeight);
        for(int i = first; i < n; ++i){
            final int ry = y + i * rowHeight - (int)scroll;
            if(ry > y + h) break;
            // The rightmost 6 pixels, where the scrollbar sits, never count as hover, and a partly
            // shown row only counts inside the visible band.
            final boolean hov = mx >= x && mx < x + w - 6 && my >= Math.max(ry, y) && my < Math.min(ry + rowHeight, y + h);
            if(i == selected) g.fill(x, ry, x + w, ry + rowHeight, 0xFF2E4A6E);
            else if(hov) g.fill(x, ry, x + w, ry + rowHeight, 0x40FFFFFF);
            row.draw(g, i, x + 4, ry + (rowHeight - 8) / 2, w - 12, hov);
        }
        g.endScissor();
        final int max = maxScroll();
        if(max > 0){
            // Thumb height is the visible share of the track, at least 12 pixels: 200 * 200 / 420
            // = 95.
            final int barH = Math.max(12, h * h / (n * rowHeight));
            final int barY = y + (int)((h - barH) * (scroll / max));
            g.fill(x + w - 4, y, x + w, y + h, 0x60000000);
            g.fill(x + w - 4, barY, x + w, barY + barH, 0xFF909090);
        }
    }

    public boolean click(double mx, double my, boolean doubleClick){
        if(mx < x || mx >= x + w || my < y || my >= y + h) return false;
        // Example: with scroll 20 and rowHeight 14, a click 30 pixels below the top maps to row
        // (30 + 20) / 14 = 3.
        final int i = (int)((my - y + scroll) / rowHeight);
        if(i >= 0 && i < size.getAsInt()){
            final boolean again = i == selected;
            selected = i;
            onSelect.accept(i);
            // Activation needs a double click on a row that was already selected before this
            // click.
            if(doubleClick && again) onActivate.accept(i);
        }
        return true;
    }

    public boolean scroll(double mx, double my, double amount){
        if(mx < x || mx >= x + w || my < y || my >= y + h) return false;
        // One wheel step moves two rows; a positive amount scrolls toward the top.
        scroll = Math.max(0, Math.min(scroll - amount * rowHeight * 2, maxScroll()));
        return true;
    }
}

/*
 * Provides a base screen that rebuilds its widgets through the abstract build step on each init,
 * then each frame draws the title, scrolling lists, plain labels, the subclass hook and a timed
 * status line, in that order. Lists made through list() are matched by position to the previous
 * build's lists so they keep their scroll offsets. Mouse clicks and wheel events are offered to
 * the lists before normal widget handling. Helpers create buttons, toggles, text and integer
 * fields and centred button rows, each registered as a renderable widget.
 */
package com.welridex.gui;

import com.welridex.Compat;
import com.welridex.Gfx;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Base screen with small conveniences: status line, field helpers, list containers. */
public abstract class KxScreen extends Screen{
    protected final Screen parent;
    protected final List<ListView> lists = new ArrayList<>();
    /** The lists of the previous build, whose scroll positions the new ones take over. */
    private List<ListView> previous = List.of();
    /**
     * Each entry holds label text, x and y; filled by labeled(), drawn in paint() and cleared on
     * every init.
     */
    private final List<Object[]> labels = new ArrayList<>();

    /**
     * Drawn for 5000 ms after status() sets it; an empty string draws nothing.
     */
    protected String status = "";
    protected long statusTime;
    /**
     * Last mouse position seen by paint, for code that needs it outside the draw call, such as
     * tooltips.
     */
    protected int mouseX;
    protected int mouseY;

    protected KxScreen(String title, Screen parent){
        super(Component.literal(title));
        this.parent = parent;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta){
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        paint(new Gfx(graphics), mouseX, mouseY);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta){
        if(drawBackground()) super.extractBackground(graphics, mouseX, mouseY, delta);
    }

    /** Return false to skip the default screen background. */
    protected boolean drawBackground(){
        return true;
    }

    /**
     * List contents and labels sit under anything a subclass draws in draw(), and the status line
     * comes last, 62 pixels above the bottom.
     */
    private void paint(Gfx g, int mx, int my){
        mouseX = mx;
        mouseY = my;
        g.centered(title, width / 2, 8, 0xFFFFFFFF);
        for(var l : lists) l.draw(g, mx, my);
        for(var l : labels) g.text((String)l[0], (int)l[1], (int)l[2], 0xFFE0E0E0);
        draw(g, mx, my);
        if(!status.isEmpty() && System.currentTimeMillis() - statusTime < 5000)
            g.centered(status, width / 2, height - 62, 0xFFFFDD55);
    }

    /** Hook for subclasses to draw extra content on top of the widgets. */
    protected void draw(Gfx g, int mx, int my){
    }

    protected void status(String s){
        status = s;
        statusTime = System.currentTimeMillis();
    }

    @Override
    protected void init(){
        // The copy is taken before clearing, so list() calls made during build can still read the
        // old scroll offsets by index.
        previous = new ArrayList<>(lists);
        lists.clear();
        labels.clear();
        build();
    }

    /** (Re)create widgets. Called on open, resize and after layout changes. */
    protected abstract void build();

    protected void refresh(){
        rebuildWidgets();
    }

    @Override
    public void onClose(){
        Compat.setScreen(minecraft, parent);
    }

    protected void open(Screen s){
        Compat.setScreen(minecraft, s);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick){
        // Lists get the event first; a click anywhere inside a list's bounds is consumed even
        // where no row lies.
        for(var l : lists)
            if(l.click(event.x(), event.y(), doubleClick)) return true;
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double sx, double sy){
        for(var l : lists)
            if(l.scroll(x, y, sy)) return true;
        return super.mouseScrolled(x, y, sx, sy);
    }

    protected ListView list(int x, int y, int w, int h){
        final var l = new ListView(x, y, w, h);
        // Matching is by creation order: the third list built now takes the scroll of the third
        // list from the last build, and any extra lists start at the top.
        if(lists.size() < previous.size()) l.scroll = previous.get(lists.size()).scroll;
        lists.add(l);
        return l;
    }

    /* ---- widget helpers ---- */

    protected Button button(String label, int x, int y, int w, Runnable action){
        return addRenderableWidget(Button.builder(Component.literal(label), b -> action.run()).bounds(x, y, w, 20).build());
    }

    protected Button button(String label, int x, int y, int w, String tooltip, Runnable action){
        final var b = button(label, x, y, w, action);
        if(tooltip != null) b.setTooltip(Tooltip.create(Component.literal(tooltip)));
        return b;
    }

    /** On/Off toggle button whose text follows a supplier. */
    protected Button toggle(String label, int x, int y, int w, String tooltip, Supplier<Boolean> get, Consumer<Boolean> set){
        // A one-slot array lets the click action reach its own button, which does not exist yet
        // when the lambda is written.
        final Button[] ref = new Button[1];
        ref[0] = button(onOff(label, get.get()), x, y, w, tooltip, () -> {
            // The label is read back from the supplier after setting, so it shows the stored state
            // rather than the requested one.
            set.accept(!get.get());
            ref[0].setMessage(Component.literal(onOff(label, get.get())));
        });
        return ref[0];
    }

    protected static String onOff(String label, boolean v){
        return label + ": " + (v ? "§aOn" : "§7Off");
    }

    protected EditBox field(int x, int y, int w, String value, String hint, int max, Consumer<String> onChange){
        final var box = new EditBox(font, x, y, w, 20, Component.literal(hint));
        box.setMaxLength(max);
        box.setValue(value);
        box.setHint(Component.literal(hint).withStyle(s -> s.withColor(0xFF777777)));
        box.setResponder(onChange);
        return addRenderableWidget(box);
    }

    protected EditBox number(int x, int y, int w, int value, String hint, Consumer<Integer> onChange){
        // Text that fails to parse, including empty text, is dropped silently, so the callback
        // only ever sees valid integers.
        return field(x, y, w, String.valueOf(value), hint, 7, s -> {
            try{
                onChange.accept(Integer.parseInt(s.trim()));
            }catch(NumberFormatException ignored){
            }
        });
    }

    /** A number field drawn to the right of a dim label sitting on the screen background. */
    protected EditBox labeled(String label, int x, int y, int w, int value, Consumer<Integer> onChange){
        // The label takes its text width plus 6 pixels, the field gets the rest of w but at least
        // 24 pixels, and the label sits 6 pixels down to line up with the 20-pixel field.
        final int lw = font.width(label) + 6;
        labels.add(new Object[]{label, x, y + 6});
        return number(x + lw, y, Math.max(24, w - lw), value, "", onChange);
    }

    /** Centred row of equally sized buttons. Returns them for later state changes. */
    protected Button[] row(int y, int maxWidth, String[] labels, Runnable[] actions){
        final int gap = 4;
        final int total = Math.min(width - 20, maxWidth);
        // Example: on a 500-wide screen with maxWidth 420 and 7 labels, each button is (420 - 24)
        // / 7 = 56 wide and x is (500 - 416) / 2 = 42; actions must be as long as labels.
        final int w = (total - gap * (labels.length - 1)) / labels.length;
        final int x = (width - (w * labels.length + gap * (labels.length - 1))) / 2;
        final Button[] out = new Button[labels.length];
        for(int i = 0; i < labels.length; ++i)
            out[i] = button(labels[i], x + i * (w + gap), y, w, actions[i]);
        return out;
    }
}

/*
 * Shows a search field above a list of items filtered by a case-insensitive substring match on
 * each item's label, and hands the chosen item to a callback before returning to the parent
 * screen. Typing refilters in place and resets the selection to the first match. Select, a double
 * click on the selected row or the confirmation key all pick.
 */
package com.welridex.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

/** Searchable list picker: hands the chosen item to a callback and closes. */
public class PickScreen<T> extends KxScreen{
    private final List<T> all;
    private final Function<T, String> label;
    private final Consumer<T> onPick;
    /**
     * Items of all that match the current query, in their original order; list row indices refer
     * to this list.
     */
    private final List<T> shown = new ArrayList<>();
    private String query = "";
    private int sel = -1;

    private PickScreen(Screen parent, String title, List<T> all, Function<T, String> label, Consumer<T> onPick){
        super(title, parent);
        this.all = all;
        this.label = label;
        this.onPick = onPick;
    }

    public static <T> PickScreen<T> of(Screen parent, String title, List<T> all, Function<T, String> label, Consumer<T> onPick){
        return new PickScreen<>(parent, title, all, label, onPick);
    }

    @Override
    protected void build(){
        final int pw = Math.min(width - 20, 340);
        final int px = (width - pw) / 2;
        final EditBox search = field(px, 22, pw, query, "Search...", 64, s -> {
            query = s;
            filter();
        });
        // Focus starts in the search field so typing filters at once.
        setInitialFocus(search);

        filter();
        final int listBottom = height - 32;
        final var l = list(px, 46, pw, listBottom - 46).size(shown::size);
        l.row((g, i, x, y, w, h) -> g.text(g.trim(label.apply(shown.get(i)), w), x, y, 0xFFFFFFFF))
                .onSelect(i -> sel = i)
                .onActivate(i -> pick());
        // filter() runs before this list exists, after init has emptied lists, so the selection
        // has to be copied in here.
        l.selected = sel;

        row(height - 26, 300, new String[]{"Select", "Cancel"}, new Runnable[]{this::pick, this::onClose});
    }

    private void filter(){
        shown.clear();
        final String q = query.toLowerCase(Locale.ROOT).trim();
        for(T t : all){
            // An empty or blank query keeps every item.
            if(!q.isEmpty() && !label.apply(t).toLowerCase(Locale.ROOT).contains(q)) continue;
            shown.add(t);
        }
        sel = shown.isEmpty() ? -1 : 0;
        for(var l : lists) l.selected = sel;
    }

    private void pick(){
        if(sel < 0 || sel >= shown.size()) return;
        onPick.accept(shown.get(sel));
        // The callback runs before the screen closes back to its parent.
        onClose();
    }

    @Override
    public boolean keyPressed(KeyEvent event){
        if(event.isConfirmation()){
            pick();
            return true;
        }
        return super.keyPressed(event);
    }
}

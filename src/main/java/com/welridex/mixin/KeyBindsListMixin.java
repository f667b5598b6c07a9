/*
 * Adds filtering and collapsible categories to the key-binding list. At construction it copies the
 * list's full set of rows and records the key category each title row heads. Every later view is
 * rebuilt from that copy by kx$apply: the search text, the conflicts-only flag and the set of
 * collapsed categories decide which rows are passed to replaceEntries. The screen calls kx$filter
 * when its search box or toggle changes, a rebind refreshes every row and re-applies the filter,
 * and clicking a title toggles its category's collapsed state.
 */
package com.welridex.mixin;

import com.welridex.KeyBindsFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.screens.options.controls.KeyBindsList;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds search + conflict filtering and collapsible categories to the key list.
 */
@Mixin(KeyBindsList.class)
public abstract class KeyBindsListMixin extends ContainerObjectSelectionList<KeyBindsList.Entry> implements KeyBindsFilter {

    @Unique
    private final List<KeyBindsList.Entry> kx$all = new ArrayList<>();

    @Unique
    private final Map<KeyBindsList.Entry, KeyMapping.Category> kx$categories = new HashMap<>();

    @Unique
    private final Set<KeyMapping.Category> kx$collapsed = new HashSet<>();

    @Unique
    private String kx$query = "";

    @Unique
    private boolean kx$conflicts;

    private KeyBindsListMixin(Minecraft mc, int w, int h, int y, int itemHeight) {
        super(mc, w, h, y, itemHeight);
    }

    /** Remember the entries and which category each title belongs to, as vanilla laid them out. */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void kx$init(KeyBindsScreen screen, Minecraft mc, CallbackInfo ci) {
        // Taken at the tail of the constructor, so this is the complete layout; later calls to
        // replaceEntries change children() but never this copy.
        kx$all.addAll(children());
        KeyMapping.Category next = null;
        // Walking backwards lets each title take the category of the nearest key row after it. For
        // example, [TitleA, k1(A), TitleB, k2(B)] maps TitleB to B and TitleA to A. A title with
        // no key rows after it maps to null.
        for (int i = kx$all.size() - 1; i >= 0; i--) {
            KeyBindsList.Entry e = kx$all.get(i);
            if (e instanceof KeyBindsList.KeyEntry) {
                next = ((KeyEntryAccessor) e).kx$key().getCategory();
            } else {
                kx$categories.put(e, next);
            }
        }
    }

    /** Conflicts and key names change when a key is rebound, so refresh every row and re-apply the filter. */
    @Inject(method = "resetMappingAndUpdateButtons", at = @At("TAIL"))
    private void kx$afterRebind(CallbackInfo ci) {
        // The game refreshes only the rows shown; the hidden ones are refreshed here.
        for (KeyBindsList.Entry e : kx$all) {
            if (e instanceof KeyBindsList.KeyEntry) ((KeyEntryAccessor) e).kx$refresh();
        }
        kx$apply();
    }

    @Override
    public void kx$filter(String query, boolean conflictsOnly) {
        kx$query = query.toLowerCase(Locale.ROOT).trim();
        kx$conflicts = conflictsOnly;
        kx$apply();
        // Jumps back to the top, because the new row count can leave the old scroll position past
        // the end.
        setScrollAmount(0.0D);
    }

    @Unique
    private boolean kx$filtering() {
        return !kx$query.isEmpty() || kx$conflicts;
    }

    @Unique
    private void kx$apply() {
        KeyMapping[] mappings = this.minecraft.options.keyMappings;
        List<KeyBindsList.Entry> out = new ArrayList<>();
        KeyBindsList.Entry header = null;
        KeyMapping.Category headerCat = null;

        for (KeyBindsList.Entry e : this.kx$all) {
            if (!(e instanceof KeyBindsList.KeyEntry)) {
                // A category title
                header = e;
                headerCat = this.kx$categories.get(e);
                // While filtering, a title is held back and added only just before the first
                // matching key in its category. This way empty categories show no title.
                if (!kx$filtering()) {
                    out.add(e);
                }
                continue;
            }

            KeyMapping k = ((KeyEntryAccessor) e).kx$key();

            if (kx$filtering()) {
                if (!kx$matches(k, mappings)) {
                    continue;
                }
                if (header != null) {
                    out.add(header);
                    header = null; // only show a header once per category
                }
                out.add(e);
            } else if (!this.kx$collapsed.contains(headerCat)) {
                out.add(e);
            }
        }
        this.replaceEntries(out);
    }

    @Unique
    private boolean kx$matches(KeyMapping k, KeyMapping[] all) {
        if (this.kx$conflicts) {
            // An unbound key is never reported as a conflict.
            if (k.isUnbound()) return false;
            boolean clash = false;
            for (KeyMapping o : all) {
                // A clash needs a different mapping bound to the same input. Two mappings that are
                // both still on their defaults are skipped, so only clashes involving a changed
                // binding are listed.
                if (o == k || !k.same(o)) continue;
                if (o.isDefault() && k.isDefault()) continue;
                clash = true;
                break;
            }
            if (!clash) return false;
        }

        if (this.kx$query.isEmpty()) {
            return true;
        }
        // The translated name, category label and key name are joined with newlines. A query can
        // therefore match only across two fields if it contains a newline itself.
        String hay = (Component.translatable(k.getName()).getString() + "\n"
                + k.getCategory().label().getString() + "\n"
                + k.getTranslatedKeyMessage().getString())
                .toLowerCase(Locale.ROOT);
        return hay.contains(this.kx$query);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        KeyBindsList.Entry e = getEntryAtPosition(event.x(), event.y());
        // Title clicks toggle collapsing only when no filter is active. Title rows are hidden then
        // anyway, except the ones shown above matches.
        if (e != null && !(e instanceof KeyBindsList.KeyEntry) && !this.kx$filtering()) {
            KeyMapping.Category cat = this.kx$categories.get(e);
            if (cat != null) {
                // remove returns false when the category was not collapsed, so one click collapses
                // it and the next expands it.
                if (!this.kx$collapsed.remove(cat)) {
                    this.kx$collapsed.add(cat);
                }
                this.kx$apply();
                return true;
            }
        }
        // Any other click, including clicks on key rows, goes to the list's normal handling.
        return super.mouseClicked(event, doubleClick);
    }
}

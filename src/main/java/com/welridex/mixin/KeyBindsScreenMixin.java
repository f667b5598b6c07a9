/*
 * Puts a search box and a "Conflicts only" toggle button into the key-binds screen's header. Both
 * are created at the tail of addFooter and positioned at the tail of repositionElements. The
 * screen owns the toggle state. Every edit of the search text and every toggle press sends the
 * current text and flag to the list through its KeyBindsFilter interface, and the list does the
 * filtering.
 */
package com.welridex.mixin;

import com.welridex.KeyBindsFilter;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsList;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds a search field and a "conflicts only" toggle to the key binds screen. */
@Mixin(KeyBindsScreen.class)
public abstract class KeyBindsScreenMixin extends OptionsSubScreen {

    @Shadow
    private KeyBindsList keyBindsList;

    @Unique
    private EditBox kx$search;

    @Unique
    private Button kx$conflictButton;

    @Unique
    private boolean kx$conflicts;

    private KeyBindsScreenMixin(Screen parent, Options options, Component title) {
        super(parent, options, title);
    }

    @Inject(method = "addFooter", at = @At("TAIL"))
    private void kx$addSearch(CallbackInfo ci) {
        this.kx$search = new EditBox(this.font, 0, 0, 110, 16, Component.literal("Search"));
        this.kx$search.setHint(Component.literal("Search...").withStyle(s -> s.withColor(0xFF777777)));
        this.kx$search.setTooltip(Tooltip.create(Component.literal(
                "Search by name, category or key. Click a category title to collapse it.")));
        // Fires on every change of the text, so the list re-filters as the user types.
        this.kx$search.setResponder(s -> kx$update());
        addRenderableWidget(this.kx$search);

        this.kx$conflictButton = addRenderableWidget(Button.builder(kx$label(), b -> {
                    // Flips the flag, then relabels the button before re-filtering so the label
                    // shows the new state.
                    this.kx$conflicts = !this.kx$conflicts;
                    b.setMessage(kx$label());
                    kx$update();
                })
                .size(90, 16)
                .tooltip(Tooltip.create(Component.literal("Only show keys bound to more than one action")))
                .build());
    }

    @Unique
    private Component kx$label() {
        // Prefixes a formatting code, so the label looks different while the toggle is on.
        return Component.literal(this.kx$conflicts ? "\u00A7cConflicts only" : "Conflicts only");
    }

    @Unique
    private void kx$update() {
        ((KeyBindsFilter) this.keyBindsList).kx$filter(this.kx$search.getValue(), this.kx$conflicts);
    }

    @Inject(method = "repositionElements", at = @At("TAIL"))
    private void kx$position(CallbackInfo ci) {
        // Guards against a call to repositionElements before addFooter has created the widgets.
        if (this.kx$search == null) {
            return;
        }
        // Centres the 16-pixel widgets in the header, never closer than 2 pixels to the top. For
        // example, a 33-pixel header gives (33 - 16) / 2 = 8, and a 16-pixel header gives 0, which
        // is raised to 2.
        int y = Math.max(2, (this.layout.getHeaderHeight() - 16) / 2);
        this.kx$search.setX(6);
        this.kx$search.setY(y);
        // The button is 90 wide, so this leaves a 6-pixel right margin, matching the search box's
        // left margin of 6.
        this.kx$conflictButton.setX(this.width - 96);
        this.kx$conflictButton.setY(y);
    }
}

// Stand-in for Fabric API's HudElementRegistry (host for running the mod without the game).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    /**
     * The id is ignored here; Fabric API keys elements by it.
     */
    public static void addLast(Identifier id, HudElement element) { ELEMENTS.add(element); }

    /** Host only: the stand-in game calls this each frame. */
    public static void extractAll(GuiGraphicsExtractor g, DeltaTracker d) {
        for (HudElement e : ELEMENTS) e.extractRenderState(g, d);
    }
}

// Stand-in for Fabric API's KeyMappingHelper (host for running the mod without the game).
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.Arrays;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    /** Adds the mapping to the game's options, as Fabric does. */
    public static KeyMapping registerKeyMapping(KeyMapping k) {
        Options o = Minecraft.getInstance().options;
        // Duplicates are appended unchecked here; Fabric API rejects an already registered name.
        o.keyMappings = Arrays.copyOf(o.keyMappings, o.keyMappings.length + 1);
        o.keyMappings[o.keyMappings.length - 1] = k;
        return k;
    }
}

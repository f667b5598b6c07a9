package com.welridex;

import com.welridex.config.Bind;
import com.welridex.mixin.KeyMappingAccessor;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Key-name display and bound-key introspection. */
public final class Keys {

    // Bindable names for the scroll wheel. GLFW has no wheel keys, so these are fake key names:
    // a bind on one fires when you click the wheel
    public static final String SCROLL_UP = "kx.scroll.up";
    /**
     * Outside InputConstants' key names, so display() checks these before the lookup.
     */
    public static final String SCROLL_DOWN = "kx.scroll.down";

    private Keys() {}

    /** Human display for a key name like {@code key.keyboard.x}, or for {@code kx.scroll.*}. */
    public static String display(String name) {
        if (SCROLL_UP.equals(name)) return "Scroll Up";
        if (SCROLL_DOWN.equals(name)) return "Scroll Down";
        try {
            // On a lookup failure the raw name is shown instead of propagating.
            return InputConstants.getKey(name).getDisplayName().getString();
        } catch (RuntimeException e) {
            return name;
        }
    }

    /** Display for a combo: its keys joined with {@code +}. */
    public static String combo(List<String> keys) {
        List<String> parts = new ArrayList<>();
        for (String k : keys) parts.add(display(k));
        return String.join(" + ", parts);
    }

    /** Human display for a bind's whole trigger — combo, independent of mode. */
    public static String trigger(Bind b) {
        // A bind with no trigger shows as "none".
        if (!b.hasTrigger()) return "none";
        List<String> parts = new ArrayList<>();
        for (List<String> step : b.steps) parts.add(combo(step));
        // Steps [[a, b], [c]] read as "A + B, then C", using each key's display name.
        return String.join(", then ", parts);
    }

    /** The name of the key a KeyMapping is currently bound to. */
    public static String boundKey(KeyMapping m) {
        // Reads the mapping's current key, so rebinding in the options is reflected.
        return ((KeyMappingAccessor) m).kx$getKey().getName();
    }

    /** A mapping's in-game (translated) name, for overlay rows. */
    public static Component mappingName(String name) {
        KeyMapping m = KeyMapping.get(name);
        // An unknown mapping name is shown as typed.
        return m == null ? Component.literal(name) : Component.translatable(m.getName());
    }

    /** Vanilla (and modded) mappings that fire on a raw key — the macro/vanilla conflict list. */
    public static List<KeyMapping> vanillaOn(String keyName) {
        List<KeyMapping> out = new ArrayList<>();
        for (KeyMapping m : Minecraft.getInstance().options.keyMappings) {
            // Unbound and debug mappings never count as conflicts.
            if (m.isUnbound() || m.getName().startsWith("key.debug.")) continue;
            if (boundKey(m).equals(keyName)) out.add(m);
        }
        return out;
    }
}

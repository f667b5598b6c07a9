// Stand-in for Minecraft 26.1's Font (host for running the mod without the game): fixed 6 px per character,
// section-sign formatting codes take no width.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String s) {
        return strip(s).length() * 6;
    }

    public int width(Component c) {
        return width(c.getString());
    }

    /** The longest prefix of s that fits in maxWidth. */
    public String plainSubstrByWidth(String s, int maxWidth) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00A7' && i + 1 < s.length()) i++;
            else if ((w += 6) > maxWidth) return s.substring(0, i);
        }
        return s;
    }

    public static String strip(String s) {
        return s.replaceAll("\u00A7.", "");
    }
}

// Stand-in for Minecraft 26.1's InputConstants (host for running the mod without the game): key names and GLFW codes.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final int RELEASE = 0, PRESS = 1, REPEAT = 2;
    public static final int KEY_BACKSPACE = 259;
    private static final Map<Integer, String> KEYSYM_NAMES = new HashMap<>();
    static {
        for (char c = 'a'; c <= 'z'; c++) KEYSYM_NAMES.put((int) Character.toUpperCase(c), String.valueOf(c));
        for (char c = '0'; c <= '9'; c++) KEYSYM_NAMES.put((int) c, String.valueOf(c));
        for (int i = 1; i <= 12; i++) KEYSYM_NAMES.put(289 + i, "f" + i);
        for (int i = 0; i <= 9; i++) KEYSYM_NAMES.put(320 + i, "keypad." + i);
        // Keys left out of this table, such as print.screen or num.lock, are named by their number
        // (key.keyboard.<code>). Minecraft names every GLFW key.
        Object[] named = {-1, "unknown", 32, "space", 39, "apostrophe", 44, "comma", 45, "minus", 46, "period",
                47, "slash", 59, "semicolon", 61, "equal", 91, "left.bracket", 92, "backslash", 93, "right.bracket",
                96, "grave.accent", 256, "escape", 257, "enter", 258, "tab", 259, "backspace", 260, "insert",
                261, "delete", 262, "right", 263, "left", 264, "down", 265, "up", 266, "page.up", 267, "page.down",
                268, "home", 269, "end", 280, "caps.lock", 335, "keypad.enter", 340, "left.shift",
                341, "left.control", 342, "left.alt", 343, "left.win", 344, "right.shift", 345, "right.control",
                346, "right.alt", 348, "menu"};
        for (int i = 0; i < named.length; i += 2) KEYSYM_NAMES.put((Integer) named[i], (String) named[i + 1]);
    }
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public static Key getKey(KeyEvent event) {
        // This always gives a keyboard key. Minecraft's getKey(KeyEvent) uses the scan code
        // instead when the key code is -1.
        return Type.KEYSYM.getOrCreate(event.key());
    }

    public static Key getKey(String name) {
        Key key = Key.NAME_MAP.get(name);
        if (key != null) return key;
        for (Type type : Type.values()) {
            if (!name.startsWith(type.prefix + ".")) continue;
            String rest = name.substring(type.prefix.length() + 1);
            if (type == Type.MOUSE) {
                int b = switch (rest) { case "left" -> 0; case "right" -> 1; case "middle" -> 2; default -> -2; };
                if (b >= 0) return type.getOrCreate(b);
            }
            if (type == Type.KEYSYM) {
                for (Map.Entry<Integer, String> e : KEYSYM_NAMES.entrySet())
                    if (e.getValue().equals(rest)) return type.getOrCreate(e.getKey());
            }
            try {
                int code = Integer.parseInt(rest);
                return type.getOrCreate(type == Type.MOUSE ? code - 1 : code);
            } catch (NumberFormatException ignored) {
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int code) {
            Map<Integer, String> names = KEYSYM_NAMES; // sets up InputConstants (and UNKNOWN) first
            Key key = map.get(code);
            if (key != null) return key;
            String suffix = switch (this) {
                case KEYSYM -> names.getOrDefault(code, String.valueOf(code));
                case MOUSE -> code == 0 ? "left" : code == 1 ? "right" : code == 2 ? "middle" : String.valueOf(code + 1);
                case SCANCODE -> String.valueOf(code);
            };
            key = new Key(prefix + "." + suffix, this, code);
            map.put(code, key);
            return key;
        }
    }

    public static final class Key {
        private static final Map<String, Key> NAME_MAP = new HashMap<>();
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
            NAME_MAP.put(name, this);
        }

        public String getName() { return name; }
        public Type getType() { return type; }
        public int getValue() { return value; }

        public Component getDisplayName() {
            if (Language.getInstance().has(name)) return Component.translatable(name);
            return Component.literal(name.substring(name.lastIndexOf('.') + 1).toUpperCase());
        }

        @Override
        public String toString() { return name; }
    }
}

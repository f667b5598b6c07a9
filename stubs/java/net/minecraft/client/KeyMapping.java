// Stand-in for Minecraft 26.1's KeyMapping (host for running the mod without the game).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();
    private final String name;
    private final InputConstants.Key defaultKey;
    private final Category category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keysym, Category category) {
        this(name, InputConstants.Type.KEYSYM, keysym, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
        this.name = name;
        this.key = this.defaultKey = type.getOrCreate(code);
        this.category = category;
        ALL.put(name, this);
        MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.setDown(down);
    }

    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping m : ALL.values()) MAP.computeIfAbsent(m.key, k -> new ArrayList<>()).add(m);
    }

    public static KeyMapping get(String name) {
        return ALL.get(name);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return isDown; }
    public void setDown(boolean down) { isDown = down; }
    public String getName() { return name; }
    public Category getCategory() { return category; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
    public void setKey(InputConstants.Key key) { this.key = key; }
    public boolean isDefault() { return key.equals(defaultKey); }
    public boolean isUnbound() { return key.equals(InputConstants.UNKNOWN); }
    public boolean same(KeyMapping other) { return key.equals(other.key); }
    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }

    @Override
    public int compareTo(KeyMapping o) {
        int c = Integer.compare(Category.SORT_ORDER.indexOf(category), Category.SORT_ORDER.indexOf(o.category));
        return c != 0 ? c : Language.getInstance().getOrDefault(name).compareTo(Language.getInstance().getOrDefault(o.name));
    }

    public record Category(Identifier id) {
        private static final List<Category> SORT_ORDER = new ArrayList<>();
        /**
         * The game registers more built-in categories than these four (such as miscellaneous and
         * creative). Here only these exist, so a category registered later sorts after
         * multiplayer.
         */
        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));
        public static final Category INVENTORY = register(Identifier.withDefaultNamespace("inventory"));
        public static final Category MULTIPLAYER = register(Identifier.withDefaultNamespace("multiplayer"));

        public static Category register(Identifier id) {
            Category c = new Category(id);
            if (SORT_ORDER.contains(c)) throw new IllegalArgumentException("Category already registered: " + id);
            SORT_ORDER.add(c);
            return c;
        }

        public Component label() {
            return Component.translatable("key.category." + id.getNamespace() + "." + id.getPath());
        }
    }
}

package com.welridex;

import com.welridex.config.Condition;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Checks that gate a bind. Each test runs at fire time and is inverted if its own
 * {@code negate} flag is set. Every check fails when there is no player.
 */
public final class Conditions {

    private Conditions() {}

    public static boolean test(Condition c) {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null) return false;
        boolean result = test(c, p);
        // XOR with the flag: negate=true flips the check's own result.
        return result != c.negate;
    }

    /** The condition's own check, before its {@code negate} flag is applied. */
    private static boolean test(Condition c, LocalPlayer p) {

        // free-text argument, trimmed once so no case has to
        String arg = c.arg == null ? "" : c.arg.trim();

        return switch (c.type) {
            case HOLDING -> matches(p.getMainHandItem(), arg);
            case OFFHAND -> matches(p.getOffhandItem(), arg);
            case HAS_ITEM -> findSlot(p, arg, 0, p.getInventory().getContainerSize()) >= 0;

            // An unparsable threshold reads as 0, so the below-checks then fail for any health or
            // food level of 0 or more.
            case HEALTH_BELOW -> p.getHealth() < number(arg);
            case HUNGER_BELOW -> p.getFoodData().getFoodLevel() < number(arg);

            // Substring test on the lower-cased arg. An empty arg matches every dimension.
            case DIMENSION -> Compat.dimension(p.level()).contains(arg.toLowerCase());

            case SNEAKING -> p.isShiftKeyDown();
            case SPRINTING -> p.isSprinting();
            case ON_GROUND -> p.onGround();
            case IN_WATER -> p.isInWater();
            case USING_ITEM -> p.isUsingItem();
            case GLIDING -> p.isFallFlying();

            // Exact, case-sensitive lookup in Input's held set, so the arg must be the raw key
            // name (e.g. key.keyboard.x).
            case KEY_HELD -> Input.isHeld(arg);
            case SCREEN_OPEN -> Compat.screen(Minecraft.getInstance()) != null;
        };
    }

    private static float number(String s) {
        try { return Float.parseFloat(s); } catch (NumberFormatException e) { return 0f; }
    }

    /** A stack's item id ({@code namespace:item}) — the string condition matching works on. */
    public static String itemId(ItemStack stack) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /**
     * Whether a stack matches a rule: a comma-separated list of item ids, with {@code minecraft:}
     * assumed when no namespace is given. A trailing {@code *} matches any id starting with what
     * precedes it; {@code minecraft:*} followed by text matches any id ending with that text.
     */
    public static boolean matches(ItemStack stack, String list) {
        // An empty hand or slot, or a blank list, never matches.
        if (stack.isEmpty() || list.isBlank()) return false;
        String id = itemId(stack);
        for (String raw : list.split(",")) {
            String want = raw.trim().toLowerCase();
            if (want.isEmpty()) continue;
            // "stone" becomes "minecraft:stone" and "*sword" becomes "minecraft:*sword", a suffix
            // match on "sword". "diamond_*" becomes a prefix match on "minecraft:diamond_".
            if (!want.contains(":")) want = "minecraft:" + want;
            if (want.startsWith("minecraft:*")) {
                // a bare "minecraft:*" has an empty tail, so endsWith("") matches everything
                if (id.endsWith(want.substring("minecraft:*".length()))) return true;
            } else if (want.endsWith("*")) {
                if (id.startsWith(want.substring(0, want.length() - 1))) return true;
            } else if (id.equals(want)) {
                return true;
            }
        }
        return false;
    }

    /** Inventory slot of the first matching item within {@code [from, to)}, or {@code -1}. */
    public static int findSlot(LocalPlayer p, String list, int from, int to) {
        // Half-open range; HAS_ITEM passes 0 to the container size to search the whole inventory.
        for (int i = from; i < to; i++) {
            if (matches(p.getInventory().getItem(i), list)) return i;
        }
        return -1;
    }
}

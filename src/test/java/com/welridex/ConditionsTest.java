/*
 * Tests Conditions.test and Conditions.matches against the live client player. check runs each
 * case twice, plain and negated, so every assertion also shows that negate flips the result. The
 * flag loop switches on one player state at a time and rechecks every flag, so a check that reads
 * the wrong field shows up as a mismatch in some row.
 */
package com.welridex;

import static com.welridex.config.Condition.Type.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welridex.config.Condition;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ConditionsTest extends HostTest {

    static void check(Condition.Type type, String arg, boolean want) {
        Condition c = new Condition();
        c.type = type;
        c.arg = arg;
        // The message names the type and argument, so a failure inside the flag loop says which
        // case broke.
        assertEquals(want, Conditions.test(c), type + " " + arg);
        c.negate = true;
        assertEquals(!want, Conditions.test(c), "not " + type + " " + arg);
    }

    /** Every condition type, with Negate. */
    @Test
    void conditions() {
        LocalPlayer p = mc.player;
        // Slot 0 is the selected hotbar slot, 40 is the offhand and 30 is a main inventory slot.
        // This lets HOLDING, OFFHAND and HAS_ITEM each see exactly one item.
        item(0, "diamond_sword");
        item(40, "shield");
        item(30, "ender_pearl");
        check(HOLDING, "*_sword", true);
        check(HOLDING, "shield", false);
        check(OFFHAND, "shield", true);
        check(HAS_ITEM, "ender_pearl", true);
        check(HAS_ITEM, "apple", false);
        p.health = 5;
        // With health at 5, "6" passes and "5" fails, so the comparison is strictly below.
        check(HEALTH_BELOW, "6", true);
        check(HEALTH_BELOW, "5", false);
        p.getFoodData().setFoodLevel(3);
        check(HUNGER_BELOW, "4", true);
        // A non-numeric argument like "x" makes the check false, and its negation true.
        check(HUNGER_BELOW, "x", false);
        p.level().dimension = new ResourceKey<>(Identifier.parse("minecraft:the_nether"));
        // The argument " Nether" still matches minecraft:the_nether, which shows the check
        // tolerates a leading space and a capital letter and needs only part of the id.
        check(DIMENSION, " Nether", true);
        check(DIMENSION, "overworld", false);
        List<Condition.Type> flags = List.of(SNEAKING, SPRINTING, ON_GROUND, IN_WATER, USING_ITEM, GLIDING, KEY_HELD, SCREEN_OPEN);
        Runnable[] set = {() -> p.shiftKeyDown = true, () -> p.sprinting = true, () -> p.onGround = true, () -> p.inWater = true,
                () -> p.usingItem = true, () -> p.fallFlying = true, () -> press("x"), () -> { tap("e"); tick(1); }};
        // Cleared so that the baseline row, k = -1, expects every flag to be false.
        p.onGround = false;
        // The setters accumulate. With k = -1 nothing is set and all flags must be false; with k =
        // 0 only SNEAKING is true; with k = 3 the first four are true. Every check passes
        // key.keyboard.x, which only KEY_HELD reads, because it is the only flag here with hasArg.
        for (int k = -1; k < set.length; k++) {
            if (k >= 0) set[k].run();
            for (int i = 0; i < set.length; i++) check(flags.get(i), "key.keyboard.x", i <= k);
        }
    }

    /** Item lists: several ids, case and spaces, a * prefix or suffix, namespaces; empty hand or list never match. */
    @Test
    void itemLists() {
        item(0, "diamond_sword");
        item(1, "mod:ruby_sword");
        ItemStack d = mc.player.getInventory().getItem(0), r = mc.player.getInventory().getItem(1);
        // The list is split on commas, and entries are trimmed and compared without regard to
        // case.
        assertTrue(Conditions.matches(d, "stone, DIAMOND_SWORD "));
        assertTrue(Conditions.matches(d, "minecraft:diamond_sword"));
        assertTrue(Conditions.matches(d, "diamond_*"));
        assertTrue(Conditions.matches(r, "*_sword"));
        assertTrue(Conditions.matches(r, "mod:*"));
        assertTrue(Conditions.matches(r, "*"));
        // A bare id does not match an item from another namespace, and "mod:*" does not match a
        // minecraft item.
        assertFalse(Conditions.matches(r, "ruby_sword"));
        assertFalse(Conditions.matches(d, "mod:*"));
        assertFalse(Conditions.matches(d, "diamond"));
        // A list of only separators matches nothing, and an empty stack never matches, even
        // against "*".
        assertFalse(Conditions.matches(d, " , "));
        assertFalse(Conditions.matches(ItemStack.EMPTY, "*"));
    }
}

/*
 * Describes one player check as data: a type, an optional text argument and a flag that inverts
 * the result. Only the label is built here. Each type states through hasArg whether it reads arg.
 */
package com.welridex.config;

/** A check on the player, used by IF and WAIT_UNTIL actions. */
public class Condition {

    public enum Type {
        HOLDING("Holding", true), OFFHAND("Offhand holding", true), HAS_ITEM("Has item", true),
        HEALTH_BELOW("Health below", true), HUNGER_BELOW("Hunger below", true),
        DIMENSION("In dimension", true), SNEAKING("Sneaking", false), SPRINTING("Sprinting", false),
        ON_GROUND("On ground", false), IN_WATER("In water", false), USING_ITEM("Using item", false),
        GLIDING("Gliding", false), KEY_HELD("Key held", true), SCREEN_OPEN("Screen open", false);

        public final String label;
        /** Whether the check reads {@code arg}. */
        public final boolean hasArg;

        Type(String label, boolean hasArg) {
            this.label = label;
            this.hasArg = hasArg;
        }
    }

    public Type type = Type.HOLDING;
    public String arg = "";
    public boolean negate;

    /** Reads after "If ", e.g. "holding *_sword" or "not sneaking". */
    public String describe() {
        // The label is lowercased, and trim drops the trailing space when an arg-taking type has
        // an empty arg. For example, HOLDING with "" gives "holding", and negated HEALTH_BELOW
        // with "6" gives "not health below 6".
        return ((negate ? "not " : "") + type.label.toLowerCase() + (type.hasArg ? " " + arg : "")).trim();
    }
}

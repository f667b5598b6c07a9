/*
 * Holds one macro step as plain data that Config.GSON reads and writes. Every type carries the
 * same fields, and the constructor gives each type its own defaults for ticks and slot. copy makes
 * a JSON round trip, so the result shares no Condition object with the original.
 */
package com.welridex.config;

/** One line of a macro; which fields count depends on the type. */
public class Action {

    public enum Type {
        KEY("Key"), SLOT("Select slot"), SLOT_ITEM("Select item"), RESTORE_SLOT("Restore slot"),
        CHAT("Chat / command"), PROFILE("Switch profile"), NOTIFY("Show message"), WAIT("Wait"),
        WAIT_UNTIL("Wait until"), IF("If"), ELSE("Else"), END("End"), REPEAT("Repeat"), STOP("Stop");

        public final String label;

        Type(String label) {
            this.label = label;
        }
    }

    public enum KeyMode {
        CLICK("Click"), HOLD("Hold"), PRESS("Press down"), RELEASE("Release"), TOGGLE("Toggle");

        public final String label;

        KeyMode(String label) {
            this.label = label;
        }
    }

    public Type type;
    public KeyMode keyMode = KeyMode.CLICK;
    /** A KeyMapping name. */
    public String mapping = "key.attack";
    /** Hold / wait length, or the wait-until timeout (0 = none). */
    public int ticks;
    /** Repeat count (0 = while held / toggled) and its pace. */
    public int count, cps;
    /** Hotbar slot 0-8; -1 is the current slot for SLOT_ITEM. */
    public int slot;
    public String items = "", text = "";
    public boolean fromInventory, stopIfMissing = true;
    public Condition cond = new Condition();

    public Action(Type type) {
        this.type = type;
        // WAIT_UNTIL starts at 0, which means no timeout; every other type starts at 20 ticks, so
        // a new Wait or Hold has a non-zero length.
        ticks = type == Type.WAIT_UNTIL ? 0 : 20;
        count = 5;
        // A new SLOT_ITEM starts at -1 and so acts on the current slot; other types start at
        // hotbar slot 0.
        slot = type == Type.SLOT_ITEM ? -1 : 0;
    }

    /** A deep copy. */
    public Action copy() {
        // The round trip writes every non-null field and reads it back, so the copy gets fresh
        // lists, strings and Condition.
        return Config.GSON.fromJson(Config.GSON.toJson(this), Action.class);
    }

    /** IF and REPEAT start a block that an END closes. */
    public boolean opensBlock() {
        return type == Type.IF || type == Type.REPEAT;
    }
}

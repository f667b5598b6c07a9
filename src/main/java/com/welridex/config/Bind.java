/*
 * Holds one macro as serialisable data: a trigger made of steps of key combos, a firing mode,
 * option flags and the action list. Config.GSON creates it through its no-arg constructor and then
 * clears actions, so the list survives only if the JSON has it or Config.sanitize refills it.
 */
package com.welridex.config;

import java.util.ArrayList;
import java.util.List;

/** One macro: a trigger, a mode and the actions it runs. */
public class Bind {

    public enum Mode {
        PRESS("Press"), RELEASE("Release"), DOUBLE_TAP("Double tap"), LONG_PRESS("Long press"),
        HOLD("Hold"), TOGGLE("Toggle"), NONE("Radial only");

        public final String label;

        Mode(String label) {
            this.label = label;
        }
    }

    public String name = "Bind";
    public boolean enabled = true;
    public Mode mode = Mode.PRESS;
    /** Combos pressed one after another, each a list of key names like key.keyboard.g. */
    public List<List<String>> steps = new ArrayList<>();
    /** Set here, but left null by Config.GSON when the JSON has no "actions". */
    public List<Action> actions;
    public boolean notify, blockVanilla, inScreens, restoreSlot, radial, cancelOnDamage, cancelOnOtherKey;
    public int longPressMs = 500;
    /** Extra ticks after every action. */
    public int actionDelay;

    public Bind() {
        actions = new ArrayList<>();
    }

    /** Whether there is a trigger and no step of it is empty. */
    public boolean hasTrigger() {
        // A trigger with no steps, or with an empty step, cannot be matched and would leave
        // mainKey with nothing to return.
        return !steps.isEmpty() && steps.stream().noneMatch(List::isEmpty);
    }

    /** The key that completes the trigger: the last key of the last step. */
    public String mainKey() {
        // Call only when hasTrigger holds, because an empty steps list or an empty last step makes
        // get(size - 1) throw. Example: steps [[key.keyboard.u], [key.keyboard.left.control,
        // key.keyboard.v]] give key.keyboard.v.
        List<String> last = steps.get(steps.size() - 1);
        return last.get(last.size() - 1);
    }

    /** A deep copy. */
    public Bind copy() {
        return Config.GSON.fromJson(Config.GSON.toJson(this), Bind.class);
    }
}

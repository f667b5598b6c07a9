/*
 * A named list of binds. copy makes a JSON round trip through Config.GSON and then renames the
 * result, so the copy shares no Bind or Action objects with the original and keeps a null binds
 * list null.
 */
package com.welridex.config;

import java.util.ArrayList;
import java.util.List;

/** A named set of binds; one profile is active at a time. */
public class Profile {

    public String name;
    // No no-arg constructor and no initialiser: Gson leaves binds null when the JSON has no
    // "binds", which is how MainScreen's import tells a profile from a bind.
    public List<Bind> binds;

    public Profile(String name) {
        this.name = name;
        this.binds = new ArrayList<>();
    }

    /** A deep copy under another name. */
    public Profile copy(String newName) {
        Profile c = Config.GSON.fromJson(Config.GSON.toJson(this), Profile.class);
        c.name = newName;
        return c;
    }
}

/*
 * Plain data for one automatic profile switch: which name to test, the text it must contain and
 * the profile to activate. Config.load replaces null fields with SERVER or empty strings.
 */
package com.welridex.config;

/** Switches to a profile when the server, world or dimension contains a text. */
public class AutoRule {

    public enum Kind {
        SERVER("Server"), WORLD("World"), DIMENSION("Dimension");

        public final String label;

        Kind(String label) {
            this.label = label;
        }
    }

    public Kind kind = Kind.SERVER;
    public String match = "";
    public String profile = "";
}

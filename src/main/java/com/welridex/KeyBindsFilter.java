package com.welridex;

public interface KeyBindsFilter {

    /**
     * Given a key name and whether that key is now down.
     */
    void kx$filter(String keyName, boolean down);
}

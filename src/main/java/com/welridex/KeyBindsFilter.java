package com.welridex;

public interface KeyBindsFilter {

    /**
     * Shows only the rows matching a search text and, when conflictsOnly is set, the clashing keys.
     */
    void kx$filter(String query, boolean conflictsOnly);
}

/*
 * Lets a screen take raw key presses and releases while capturing.
 */
package com.welridex.gui;

public interface CaptureTarget {

    boolean capturing();

    void onCaptureKey(String key, boolean pressed);
}

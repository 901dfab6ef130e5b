/*
 * Empty hooks, so a subclass overrides only the Activity events it handles.
 */
package com.ly.sdk;

/**
 * The game's Activity lifecycle as LYSDK forwards it; a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {
    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}

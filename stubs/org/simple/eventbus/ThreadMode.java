package org.simple.eventbus;

/**
 * Stand-in for the AndroidEventBus library (not served by any registry): only the members the app calls.
 * Where a subscriber method runs: MAIN on the Android main thread, ASYNC on a background thread.
 */
public enum ThreadMode {
    MAIN,
    ASYNC
}

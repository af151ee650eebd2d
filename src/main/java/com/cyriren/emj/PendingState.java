package com.cyriren.emj;

/**
 * Whether something waits to be told to the game when it comes back to the front.
 */
public class PendingState {
    private static boolean pending;

    public static boolean hasPending() {
        return pending;
    }

    /**
     * Marks nothing pending; hasPending answers false afterwards.
     */
    public static void recycle() {
        pending = false;
    }
}

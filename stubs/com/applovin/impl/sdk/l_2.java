package com.applovin.impl.sdk;

/**
 * Stand-in for the AppLovin SDK settings the debugger screens use: the activity lifecycle hub
 * (gB) and the part that marks a network for a restart (gg).
 */
public class l_2 {
    private final a_2 lifecycleHub;
    private final a_3 restart = new a_3();

    public l_2(a_2 lifecycleHub) {
        this.lifecycleHub = lifecycleHub;
    }

    public a_2 gB() {
        return lifecycleHub;
    }

    public a_3 gg() {
        return restart;
    }

    /** Whether a changed network waits for the app's restart. */
    public static class a_3 {
        private boolean restartRequired;

        public void d() {
            restartRequired = true;
        }

        public boolean isRestartRequired() {
            return restartRequired;
        }
    }
}

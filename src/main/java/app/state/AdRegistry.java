package app.state;

import android.content.Context;

import impressions.ImpressionTracker;

/**
 * Hands the running sessions to the ImpressionTracker: it polls while at least one session runs
 * and stops after the last one finishes.
 */
public class AdRegistry {
    private static final AdRegistry instance = new AdRegistry();

    public static AdRegistry getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        // Until this runs, the tracker tells no one about starts and finishes.
        SessionTracker.getInstance().registry = this;
    }

    void onRunning(boolean running) {
        if (running) {
            ImpressionTracker.getInstance().start();
        } else {
            // Called only after the last running session finishes.
            ImpressionTracker.getInstance().reset();
        }
    }
}

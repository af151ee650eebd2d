package app.util;

import android.content.Context;

/**
 * Holds the application context of the measurement SDK.
 */
public class Initializer {
    private static Context context;

    public static void initialize(Context context) {
        Initializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        // Null until initialize runs.
        return context;
    }
}

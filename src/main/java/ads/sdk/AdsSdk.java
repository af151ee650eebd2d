/*
 * Static entry point that initializes one shared SdkInitializer with the application context and
 * reports whether that initialization has run.
 */
package ads.sdk;

import android.content.Context;

public final class AdsSdk {
    private static SdkInitializer initializer = new SdkInitializer();

    public static void init(Context context) {
        initializer.initialize(context.getApplicationContext());
    }

    public static boolean isActive() {
        return initializer.isInitialized();
    }
}

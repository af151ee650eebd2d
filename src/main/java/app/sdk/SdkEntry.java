/*
 * Static entry point over one shared SdkCore. initialize hands the core the caller's application
 * context rather than the context given, and reports true; isActive mirrors the core's flag.
 */
package app.sdk;

import android.content.Context;

public final class SdkEntry {
    private static SdkCore core = new SdkCore();

    public static boolean initialize(String appId, Context context) {
        core.initialize(context.getApplicationContext());
        return true;
    }

    public static String getVersion() {
        return core.getVersion();
    }

    public static boolean isActive() {
        return core.isInitialized();
    }
}

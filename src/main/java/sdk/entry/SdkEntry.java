/*
 * Static public entry that forwards to a single SdkCore with the application context; initialize
 * returns true even when the SDK was already started.
 */
package sdk.entry;

import android.content.Context;

/**
 * SDK 公开入口
 */
public final class SdkEntry {

    private static SdkCore core = new SdkCore();

    public static boolean initialize(String appKey, Context context) {
        core.start(context.getApplicationContext());
        return true;
    }

    public static String getVersion() {
        return core.getVersion();
    }

    public static boolean isActive() {
        return core.isInitialized();
    }
}

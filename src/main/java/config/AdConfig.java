package config;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad frameworks' switches, logging and registered platform ids. Logging is quiet unless
 * DEBUG.
 */
public class AdConfig {
    /**
     * Read on each call, so switching it on takes effect at once.
     */
    public static boolean DEBUG = false;

    /** Each ad type's platform ids. */
    public static final Map<String, int[]> platformIds = new HashMap<>();

    /**
     * @param flag the type's switch: for interstitials whether ads may repeat, for videos whether
     *             loaded ones are cached
     */
    public static void setIds(String adType, int[] ids, boolean flag) {
        // A second call for the same type replaces its ids. The flag goes only to the log.
        platformIds.put(adType, ids);
        log(adType, "platform ids registered, flag: " + flag);
    }

    public static void log(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    /**
     * d goes through log, and verbose goes through v.
     */
    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        v(tag, message);
    }

    /**
     * Errors are quiet unless DEBUG, too.
     */
    public static void logError(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }

    /**
     * Logs an ad event; the callers send analytics themselves.
     */
    public static void track(String tag, String message) {
        log(tag, message);
    }
}

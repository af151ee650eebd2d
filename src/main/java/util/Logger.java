/*
 * Debug-gated wrapper over Log.v. DEBUG starts false, so nothing is printed until setIsDebug(true)
 * is called.
 */
package util;

import android.util.Log;

import codec.StringDecoder;

public class Logger {

    private static boolean DEBUG;
    private static String TAG = StringDecoder.decode(new byte[]{},
            "");

    public static void setIsDebug(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Uses the decoded default tag; the two-argument overload takes the caller's tag instead.
     */
    public static void verbose(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

}

/*
 * Holds process-wide static state: decoded key strings, one shared Gson instance, the current
 * Activity with its runtime class, and a single Callback. init must run before any code reads
 * activity or activityClass, because both stay null until then. setCallback replaces any earlier
 * callback, so only the latest one is kept.
 */
package app;

import android.app.Activity;

import codec.StringDecoder;

import callback.Callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppContext {
    public static final String KEY_FACEBOOK_UID = StringDecoder.decode(new byte[]{},
            "");
    public static final String KEY_ADWORDS_REFERRER = StringDecoder.decode(new byte[]{},
            "");
    public static final String LAUNCHER_TYPE = StringDecoder.decode(new byte[]{},
            "");
    public static final String FIREBASE_TOKEN = StringDecoder.decode(new byte[]{},
            "");
    public static final String idfaKey = StringDecoder.decode(new byte[]{},
            "");
    public static final String KEY_REPORT_ERROR = StringDecoder.decode(new byte[]{},
            "");

    public static final String uid = StringDecoder.decode(new byte[]{},
            "");

    public static Class activityClass = null;
    public static Gson gson = new GsonBuilder().create();
    public static Activity activity;

    public static Callback callback;

    /**
     * The activity is stored before getClass is called, so a null argument leaves activity null
     * and then throws NullPointerException.
     */
    public static void init(Activity activity) {
        AppContext.activity = activity;
        AppContext.activityClass = activity.getClass();
    }

    public static void setCallback(Callback callback) {
        AppContext.callback = callback;
    }
}

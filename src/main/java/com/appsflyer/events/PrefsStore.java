/*
 * Keeps string settings such as the uid and socket URL in one private SharedPreferences file named
 * after the package, and supplies the shared clock in whole seconds.
 */
package com.appsflyer.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("ApplySharedPref")
class PrefsStore {
    private static SharedPreferences prefs;

    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000l);
    }

    /**
     * Opened on first use and cached; the Context passed on later calls is not used.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(
                    context.getPackageName() + ".android_core", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // commit writes synchronously, so the value is stored before the caller goes on; a null
        // Context stores nothing.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getString(key, defValue);
    }

}

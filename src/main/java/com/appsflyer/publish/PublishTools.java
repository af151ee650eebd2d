package com.appsflyer.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

@SuppressLint("ApplySharedPref")
public class PublishTools {
    /**
     * Cached from the first context given; later contexts reach the same file.
     */
    private static SharedPreferences prefs;

    // Stores an int in the publish preferences
    public static void putInt(Context context, String key, int value) {
        // With a null context the write does nothing.
        if (context == null) {
            return;
        }
        // commit writes before returning, so the value is stored when this returns; hence
        // ApplySharedPref is suppressed.
        getPrefs(context).edit().putInt(key, value).commit();
    }

    // Stores a String in the publish preferences
    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(key, value).commit();
    }

    // Whether the app is built as debuggable
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Version code of the installed package
    public static int getVersionCode(Context context) {
        String versionCode;
        // getLongVersionCode exists from API 28 (P) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = String.valueOf(getPackageInfo(context).getLongVersionCode());
        } else {
            versionCode = String.valueOf(getPackageInfo(context).versionCode);
        }
        // A long version code above Integer.MAX_VALUE makes parseInt throw NumberFormatException.
        return Integer.parseInt(versionCode);
    }

    // Reads an int from the publish preferences
    public static int getInt(Context context, String key, int defValue) {
        // With a null context the default comes back and preferences are not opened.
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getInt(key, defValue);
    }

    // Reads a String from the publish preferences
    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * Answers null when the package is not found; the exception is only printed.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Synchronized, so concurrent first calls create the cache once. The file is the package name
     * plus ".android_publish".
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + ".android_publish", Context.MODE_PRIVATE);
        }
        return prefs;
    }
}

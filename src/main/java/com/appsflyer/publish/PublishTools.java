package com.appsflyer.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

@SuppressLint("ApplySharedPref")
public class b_2 {
    private static SharedPreferences a;

    // Stores an int in the publish preferences
    public static void a(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        d(context).edit().putInt(key, value).commit();
    }

    // Stores a String in the publish preferences
    public static void a(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        d(context).edit().putString(key, value).commit();
    }

    // Whether the app is built as debuggable
    public static boolean a(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Version code of the installed package
    public static int b(Context context) {
        String versionCode;
        if (Build.VERSION.SDK_INT >= 28) {
            versionCode = String.valueOf(c(context).getLongVersionCode());
        } else {
            versionCode = String.valueOf(c(context).versionCode);
        }
        return Integer.parseInt(versionCode);
    }

    // Reads an int from the publish preferences
    public static int b(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return d(context).getInt(key, defValue);
    }

    // Reads a String from the publish preferences
    public static String b(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return d(context).getString(key, defValue);
    }

    public static PackageInfo c(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private static synchronized SharedPreferences d(Context context) {
        if (a == null) {
            a = context.getSharedPreferences(context.getPackageName() + ".android_publish", Context.MODE_PRIVATE);
        }
        return a;
    }
}

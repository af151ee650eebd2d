/*
 * Static device helpers: typed reads and writes through a lazily cached default SharedPreferences,
 * a label for the active network, proxy and VPN checks, a reflective hidden-API call, and
 * launching or probing other apps by package. The preferences cache is filled by whichever put or
 * get call first receives a non-null context. It is then reused, so every later call goes to the
 * same default preferences file. Every string constant comes from StringDecoder at the point of
 * use.
 */
package util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import codec.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

public class DeviceUtils {

    /**
     * Shared by all put and get overloads; stays null until the first call with a non-null
     * context.
     */
    private static SharedPreferences sSharedPreferences;

    /**
     * A null context makes the write a silent no-op. commit writes synchronously, and its boolean
     * result is ignored.
     */
    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        if (sSharedPreferences == null) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        sSharedPreferences.edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        if (sSharedPreferences == null) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        sSharedPreferences.edit().putString(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        if (sSharedPreferences == null) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        sSharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * A null context returns defaultValue without touching preferences, which matches the writers'
     * no-op.
     */
    public static int getByKey(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        if (sSharedPreferences == null) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sSharedPreferences.getInt(key, defaultValue);
    }

    public static String getByKey(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        if (sSharedPreferences == null) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sSharedPreferences.getString(key, defaultValue);
    }

    /**
     * getBoolean takes a primitive default, so a null Boolean here throws NullPointerException
     * once a non-null context is given.
     */
    public static Boolean getByKey(Context context, String key, Boolean value) {
        if (context == null) {
            return value;
        }
        if (sSharedPreferences == null) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sSharedPreferences.getBoolean(key, value);
    }

    /**
     * Null or empty input returns "" rather than null. Otherwise each match of the decoded regex
     * becomes a space and the ends are trimmed, so a replaced result of " abc " comes back as
     * "abc".
     */
    public static String removeNonAscii(String source) {
        if (TextUtils.isEmpty(source)) return "";
        String result = source.replaceAll(StringDecoder.decode(new byte[]{},
                ""), " ");
        return result.trim();
    }

    /**
     * Labels the active connection: Wi-Fi and other or absent networks map to decoded constants,
     * while mobile returns its cleaned extra info. A null context or a missing ConnectivityManager
     * gives "".
     */
    public static String getNetString(Context context) {
        if (context == null)
            return "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                ""));
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{},
                        "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Falls back to a decoded label when the extra info is null or becomes empty after
                // removeNonAscii.
                String ext = networkInfo.getExtraInfo();
                if (ext != null)
                    ext = removeNonAscii(ext);
                if (TextUtils.isEmpty(ext)) {
                    return StringDecoder.decode(new byte[]{},
                            "");
                }
                return ext;
            } else {
                return StringDecoder.decode(new byte[]{},
                        "");
            }
        }
        return StringDecoder.decode(new byte[]{},
                "");
    }

    /**
     * Returns true when any one of four decoded system properties is set; only when all four are
     * null is the result false.
     */
    public static boolean isProxy() {

        Properties prop = System.getProperties();

        String proxyHost = prop.getProperty(StringDecoder.decode(new byte[]{},
                ""));

        String proxyPort = prop.getProperty(StringDecoder.decode(new byte[]{},
                ""));

        String socksProxyHost = prop.getProperty(StringDecoder.decode(new byte[]{},
                ""));

        String socksProxyPort = prop.getProperty(StringDecoder.decode(new byte[]{},
                ""));

        if (proxyHost == null && proxyPort == null && socksProxyHost == null && socksProxyPort == null) {

            return false;
        } else {

            return true;
        }
    }

    /**
     * Checks each network interface name against three decoded patterns, two by substring and one
     * by exact match, and returns true at the first hit.
     */
    public static boolean isVPN() {

        try {

            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();

            while (niList.hasMoreElements()) {

                NetworkInterface networkInterface = niList.nextElement();
                // Null names become "" so the contains and equals checks cannot throw.
                String name = networkInterface.getName(); if(name == null) name = "";
                if (name.contains(StringDecoder.decode(new byte[]{},
                        ""))
                        || name.equals(StringDecoder.decode(new byte[]{},
                        ""))
                        || name.contains(StringDecoder.decode(new byte[]{},
                        ""))) {

                    return true;
                }
            }
        } catch (SocketException e) {
            // A SocketException during enumeration is logged and gives false, the same result as
            // finding no match.
            Log.e(StringDecoder.decode(new byte[]{},
                    ""), StringDecoder.decode(new byte[]{},
                    ""));

            return false;
        }

        return false;
    }

    /***********
     * 隐藏系统API调用
     ********************/

    public static void closeAndroidPDialog() {
        // Uses two independent try blocks. The first loads a decoded class and makes its String
        // constructor accessible without invoking it. The second gets an object from a static
        // decoded method and sets a decoded boolean field on it to true. Failures in either block
        // are printed and swallowed, so the method never throws.
        try {
            Class clazz = Class.forName(StringDecoder.decode(new byte[]{},
                    ""));
            Constructor ctor = clazz.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{},
                    ""));

            Method currentActivityThread = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{},
                    ""));
            currentActivityThread.setAccessible(true);
            // invoke(null) works only because the method is static; the object it returns is the
            // one whose field is written below.
            Object activityThread = currentActivityThread.invoke(null);

            Field mHiddenApiWarningShown = clazz.getDeclaredField(StringDecoder.decode(new byte[]{},
                    ""));
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the package's launch intent. For one decoded package, the component is first replaced
     * with a fixed decoded one. A missing launch intent or any exception shows a short toast
     * instead.
     */
    public static void openApp(Context context, String packageName){
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if( intent != null){

                if( packageName.equals(StringDecoder.decode(new byte[]{},
                        ""))) {

                    ComponentName cn = new ComponentName(StringDecoder.decode(new byte[]{},
                            ""),
                            StringDecoder.decode(new byte[]{},
                                    ""));
                    intent.setComponent(cn);
                }
                context.startActivity(intent);
            } else {
                Toast.makeText(context, StringDecoder.decode(new byte[]{},
                        ""), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{},
                    ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A package counts as installed only if it has a launch intent, so an app without a launcher
     * activity reports false; any exception also gives false.
     */
    public static boolean checkAppInstalled(Context context, String packageName){
        boolean isInstalled = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            isInstalled = (intent != null);
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }
}

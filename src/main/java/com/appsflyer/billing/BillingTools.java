package com.appsflyer.billing;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

@SuppressLint("ApplySharedPref")
public class BillingTools {
    private static SharedPreferences sSharedPreferences;

    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences(context.getPackageName() + ".android_game", Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }

    public static void putAndCommitKey(Context context, String key, int val) {
        if (context == null) {
            return;
        }

        getSharedPreferences(context).edit().putInt(key, val).commit();
    }

    public static void putAndCommitKey(Context context, String key, float val) {
        if (context == null) {
            return;
        }

        getSharedPreferences(context).edit().putFloat(key, val).commit();
    }

    public static void putAndCommitKey(Context context, String key, long val) {
        if (context == null) {
            return;
        }

        getSharedPreferences(context).edit().putLong(key, val).commit();
    }

    public static void putAndCommitKey(Context context, String key, String val) {
        if (context == null) {
            return;
        }

        getSharedPreferences(context).edit().putString(key, val).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean val) {
        if (context == null) {
            return;
        }

        getSharedPreferences(context).edit().putBoolean(key, val).commit();
    }

    public static int getByKey(Context context, String key, int def) {
        if (context == null) {
            return def;
        }

        return getSharedPreferences(context).getInt(key, def);
    }

    public static float getByKey(Context context, String key, float def) {
        if (context == null) {
            return def;
        }

        return getSharedPreferences(context).getFloat(key, def);
    }

    public static long getByKey(Context context, String key, long def) {
        if (context == null) {
            return def;
        }

        return getSharedPreferences(context).getLong(key, def);
    }

    public static String getByKey(Context context, String key, String def) {
        if (context == null) {
            return def;
        }

        return getSharedPreferences(context).getString(key, def);
    }

    public static Boolean getByKey(Context context, String key, Boolean def) {
        if (context == null) {
            return def;
        }

        return getSharedPreferences(context).getBoolean(key, def);
    }

    /***
     * dp 转 px
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /***
     * 去除非 Ascii 码
     */
    public static String removeNonAscii(String text) {

        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String reg = "[^\\u0000-\\u007F]";
        text = text.replaceAll(reg, " ");
        return text.trim();
    }

    public static String getNetString(Context context) {
        if (context == null) {
            return "";
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return "";
        }
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                String mobileNetString = activeNetwork.getExtraInfo();
                if (mobileNetString != null) {
                    mobileNetString = removeNonAscii(mobileNetString);
                }
                if (TextUtils.isEmpty(mobileNetString)) {
                    return "unknown";
                } else {
                    return mobileNetString;
                }
            } else {
                return "unknown";
            }
        } else {
            return "unknown";
        }

    }

    /**
     * 检测当前连接是否使用代理
     */
    public static boolean isProxy() {
        Properties props = System.getProperties();
        String httpProxyHost = props.getProperty("http.proxyHost");
        String httpsProxyHost = props.getProperty("https.proxyHost");
        String ftpProxyHost = props.getProperty("ftp.proxyHost");
        String socksProxyHost = props.getProperty("socksProxyHost");

        return httpProxyHost != null
                || httpsProxyHost != null
                || ftpProxyHost != null
                || socksProxyHost != null;
    }

    /**
     * 检测是否有 VPN 代理
     **/
    public static boolean isVPN() {
        // 检测 vpn
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            while (niList.hasMoreElements()) {
                NetworkInterface intf = niList.nextElement();
                String name = intf.getName();
                if (name == null) {
                    name = "";
                }
                if (name.contains("ppp") || name.equals("tun0") || name.contains("tap")) {
                    return true;
                }
            }
            return false;
        } catch (SocketException e) {
            Log.e("checkForVPNConnectivity", "getNetworkInterfaces failed.");
            return false;
        }
    }

    public static void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                if (packageName.equals("com.whatsapp")) {
                    intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
                }
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "This app does not exist", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "This app does not exist", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public static String getMetaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            return bundle.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String postHttp(String path, String json) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoInput(true); //允许输入流，即允许下载
            conn.setDoOutput(true); //允许输出流，即允许上传
            conn.setUseCaches(false); //不使用缓冲

            OutputStream os = conn.getOutputStream();
            os.write(json.getBytes());
            os.flush();
            if (conn.getResponseCode() == 200) {    //如果响应码为200，则说明成功
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {

        }
        return "";
    }

    public static String getHttp(String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(5000);//设置连接超时时间
            httpURLConnection.setRequestMethod("GET");//设置请求方式
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) { //假如请求成功
                InputStream inputStream = httpURLConnection.getInputStream(); //获得输入流
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 概率命中
     *
     * @param probability 0-100
     * @return 是否命中
     */
    public static boolean isHitProbability(double probability) {
        if (probability >= 100) {
            return true;
        }
        if (probability <= 0) {
            return false;
        }
        return probability > Math.floor(Math.random() * 100);
    }
}

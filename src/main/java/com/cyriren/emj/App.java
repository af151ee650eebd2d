package com.cyriren.emj;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AdjustSdk;
import com.appsflyer.MediationSdk;
import com.appsflyer.PublishSdk;
import com.appsflyer.events.Events;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.OkHttpClient;

import app.ads.UnityAdBridge;
import model.GsonTestModel;
import common.EventListenerRegistry;
import codec.StringDecoder;
import config.AdConfig;
import listener.EventValueListener;
import util.DeviceUtils;
import util.Logger;

public class App extends MultiDexApplication {

    public static App instance;
    private static Gson gson = new Gson();
    private static OkHttpClient sOkHttpClient = new OkHttpClient();
    public static String UID = "";
    public static String INVITE_CODE = "";
    public static Gson getGson() {
        return gson;
    }
    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        AdConfig.DEBUG = false;

        initSDK();
        fixGMSException();

        EventListenerRegistry.register(new EventValueListener() {
            @Override
            public void onEventValue(
                    Context context,
                    String eventName,
                    Map<String, String> paramMap,
                    int value
            ) {
                MobclickAgent.onEventValue(context, eventName, paramMap, value);
            }
        });
        initMain();
    }

    private void initSDK() {
        Logger.setIsDebug(false);
        Events.init(this);
        AdjustSdk.init(this, StringDecoder.decode(new byte[]{}, ""));
        String sdkId = StringDecoder.decode(new byte[]{}, "");
        String sdkKey = StringDecoder.decode(new byte[]{}, "");
        PublishSdk.init(this, StringDecoder.decode(new byte[]{}, ""));
        MediationSdk.init(this, StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), "", sdkId, sdkKey);

    }
    private void initMain() {
        testGson();

        DeviceUtils.closeAndroidPDialog();
        UnityAdBridge.init(this);
        fetchIDFA();
        InstallReferrerTracker.getInstance().init(this);
    }

    private void testGson() {
        GsonTestModel test = new GsonTestModel();
        test.setName(StringDecoder.decode(new byte[]{}, ""));
        String ret = getGson().toJson(test);
        boolean testResult = TextUtils.equals(ret, StringDecoder.decode(new byte[]{}, ""));
        if (!testResult) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ret);
        }
    }

    private void fixGMSException() {
        try {
            handleGMSException();
        } catch (Exception e) {
        }
    }

    private void handleGMSException() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (!isGMSException(t, e)) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    private boolean isGMSException(Thread t, Throwable e) {
        if (e == null || t.getId() == 1) {
            return false;
        }
        StackTraceElement[] arr = e.getStackTrace();
        if (arr == null || arr.length <= 0) {
            return false;
        }
        boolean topFrameMatches = arr[0].toString().contains(StringDecoder.decode(new byte[]{}, ""));
        return topFrameMatches && e.getMessage() != null && e.getMessage().contains(StringDecoder.decode(new byte[]{}, ""));
    }

    private void fetchIDFA() {
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    String advertisingId = info.getId();
                    info.isLimitAdTrackingEnabled();
                    DeviceUtils.putAndCommitKey(App.this, StringDecoder.decode(new byte[]{}, ""), advertisingId);
                } catch (Exception e) {
                }
            }
        }.start();
    }
}

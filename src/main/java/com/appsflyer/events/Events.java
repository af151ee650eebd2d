/*
 * Static entry point. init stores the application Context and creates one EventReportSocket. After
 * that, each log method wraps its arguments in an event model and queues it under a type tag:
 * NORMAL, AD_EVENT, USER_EVENT or USER_STATUS. The log and login calls log an error and return if
 * init has not run. onLoginSuccess saves the uid and socket URL on the main thread and then asks
 * the socket to connect; events logged before that stay queued until a connection with a msgid
 * exists.
 */
package com.appsflyer.events;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import util.Logger;
import com.appsflyer.events.model.AdEvent;
import com.appsflyer.events.model.Event;
import com.appsflyer.events.model.NormalEvent;
import com.appsflyer.events.model.UserEvent;
import com.appsflyer.events.model.UserStatusEvent;

import java.util.Map;

public class Events {
    private static String TAG = "appsflyer_events";
    /**
     * Created once; later init calls only replace the stored Context.
     */
    private static EventReportSocket eventReport;

    // 初始化上下文，并创建事件上报连接
    public static void init(Application application) {
        // The Context is set before the socket is built, because EventReportSocket reads it in a
        // field initializer.
        ContextHolder.setContext(application);
        if (eventReport == null) {
            eventReport = new EventReportSocket();
            Log.v(TAG, "init core_version: 2.0.0");
        }
    }

    /**
     * Does nothing and creates no socket.
     */
    public static void init() {
    }

    public static void setLogDebug(boolean logDebug) {
    }

    // 普通事件
    public static void log(String event, Map<String, Object> maps) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called log...");
        // Empty event names are dropped; the map is passed on unchecked.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        NormalEvent normalEvent = new NormalEvent(event, maps);
        reportEvent("NORMAL", normalEvent);
    }

    /**
     * 广告事件
     * 参数说明
     *
     * @param adSDKName  广告sdk名称
     * @param adType     广告类型
     * @param adUnitId   广告位id
     * @param network    广告网络
     * @param action     广告动作/广告事件类型
     * @param adRevenue  广告收益
     */
    public static void logAd(String adSDKName, String adType, String adUnitId, String network, String action, float adRevenue) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logAd...sdk: " + adSDKName + " type: " + adType + " event: " + action + " revenue: " + adRevenue);
        AdEvent adEvent = new AdEvent(adSDKName, adType, adUnitId, network, action, adRevenue);
        reportEvent("AD_EVENT", adEvent);
    }

    /**
     * Same as the float overload, but the revenue reaches AdEvent as a double.
     */
    public static void logAd(String adSDKName, String adType, String adUnitId, String network, String action, double adRevenue) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logAd...sdk: " + adSDKName + " type: " + adType + " event: " + action + " revenue: " + adRevenue);
        AdEvent adEvent = new AdEvent(adSDKName, adType, adUnitId, network, action, adRevenue);
        reportEvent("AD_EVENT", adEvent);
    }

    /**
     * 用户事件
     */
    public static void logUserEvent(String userId, int lang) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logUserEvent...name: " + userId);
        // Empty user ids are dropped; lang is passed on unchecked.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        UserEvent userEvent = new UserEvent(userId, lang);
        reportEvent("USER_EVENT", userEvent);
    }

    /**
     * 用户状态
     */
    public static void logUserStatus(String name, String value) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logUserStatus...name: " + name);
        // Events with an empty name are dropped; the value is not checked.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        UserStatusEvent userStatusEvent = new UserStatusEvent(name, value);
        reportEvent("USER_STATUS", userStatusEvent);
    }

    /**
     * 登录成功回调，需要传入uid和url
     *
     * @param uid            用户的uid
     * @param urlPrefix      用户的urlPrefix
     */
    public static void onLoginSuccess(String uid, String urlPrefix) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        // Both values are required; a rejected call stores nothing and does not connect.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(urlPrefix)) {
            Log.e(TAG, "uid or urlPrefix is empty");
            return;
        }
        Log.v(TAG, "called onLoginSuccess...");
        // The work runs later on the main thread, so right after this returns the socket may still
        // find no uid or URL.
        ContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String url = urlPrefix;
                Logger.verbose(TAG, "onLoginSuccess called url: " + url);
                // Drops one trailing slash so that appending /report gives a single slash; e.g. a
                // prefix ending in api/ is stored ending in api.
                if (url.charAt(url.length() - 1) == '/') {
                    url = url.substring(0, url.length() - 1);
                }
                PrefsStore.putString(ContextHolder.getContext(), "KEY_WSS_URL", url);
                // KEY_URL_PREFIX gets the same URL with wss: changed to https:, while KEY_WSS_URL
                // keeps the socket form that connect uses.
                String buildUrl = url.replace("wss:", "https:");
                Logger.verbose(TAG, "onLoginSuccess called buildUrl: " + buildUrl);
                PrefsStore.putString(ContextHolder.getContext(), "KEY_UID", uid);
                PrefsStore.putString(ContextHolder.getContext(), "KEY_URL_PREFIX", buildUrl);
                // Called only after both keys are committed, so connect finds the URL and flush
                // finds the uid.
                eventReport.connectAfterLogin();
            }
        });
    }

    /**
     * Resets the backoff and reconnects at once; does nothing before init.
     */
    static void onNetworkConnected() {
        if (eventReport == null) {
            return;
        }
        eventReport.reconnectNow();
    }

    private static void reportEvent(String eventType, Event event) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        // Queues the event, and the queue schedules a flush.
        eventReport.enqueueEvent(eventType, event);
    }
}

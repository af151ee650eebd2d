/*
 * Lazily created singleton that fetches the Play install referrer, stores it and reports selected
 * query parameters from it as an analytics event. init opens a connection; on OK with a nonzero
 * timestamp and a non-empty referrer, saveReferrer records it and referrerCaptured is set, and the
 * connection is ended after every setup result. When the service disconnects before a capture,
 * init runs again at once up to 100 times, then every three minutes until retryCount reaches 120.
 * referrerCaptured and retryCount are static and persist across init calls; handler is built when
 * the class loads, so it binds to that thread's Looper.
 */
package com.cyriren.emj;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;
import codec.StringDecoder;
import util.Analytics;
import util.DeviceUtils;

public class InstallReferrerTracker {



    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates exactly
     * one instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();
    }

    public static InstallReferrerTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InstallReferrerTracker() {
    }

    /**
     * Replaced on each init; the listeners read this field rather than a local, so after a retry
     * they act on the newest client.
     */
    private InstallReferrerClient referrerClient;

    public void init(final Context context) {
        // A restricted context returns without connecting and without scheduling any retry.
        if (context.isRestricted()) {
            return;
        }

        // Create a new instance of InstallReferrerClient from InstallReferrerClientBuilder.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        // Retrieve referrer details.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // When both timestamps are zero, the response is treated as having no
                            // referrer and nothing is saved.
                            if (response.getInstallBeginTimestampSeconds() > 0
                                    || response.getReferrerClickTimestampSeconds() > 0) {
                                String referrer = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, "") + referrer);
                                if (!TextUtils.isEmpty(referrer)) {
                                    saveReferrer(context.getApplicationContext(), referrer);
                                    referrerCaptured = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        break;
                    default:
                        break;
                }
                // The connection is ended once the setup result is handled, whatever the response
                // code.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Try to restart the connection while the referrer is missing: immediately at
                // first, afterwards with a delay until the retry limit is reached.
                Log.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // Worked count: retryCount 0 through 99 each trigger an immediate init and become
                // 1 through 100. At 100 the next disconnect bumps it to 101 and posts a delayed
                // init, and this repeats until the bump reaches 120, where the pending runnable is
                // removed and retrying stops, giving 19 delayed attempts.
                if (!referrerCaptured && retryCount < 100) {
                    retryCount += 1;
                    init(context.getApplicationContext());
                } else if (!referrerCaptured) {
                    retryCount += 1;
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    // A single reused Runnable lets removeCallbacks cancel whichever delayed init
                    // is still pending.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // 180000 ms is three minutes between delayed attempts.
                    handler.postDelayed(runnable, 180000L);
                }
            }
        });
    }

    private Runnable runnable = null;
    private static boolean referrerCaptured = false;
    private static int retryCount = 0;
    private static final Handler handler = new Handler();

    /**
     * Analytics receive the full referrer; only the stored copy is cut to 1024 characters. The
     * callback fires once and is then cleared, so later captures do not notify it again.
     */
    private void saveReferrer(Context context, String referrer) {
        trackReferrerParams(context, referrer);
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        DeviceUtils.putAndCommitKey(context,
                StringDecoder.decode(new byte[]{}, ""),
                referrer);
        if (AppContext.callback != null) {
            AppContext.callback.onMessage(referrer);
            AppContext.callback = null;
        }
    }

    public static String TAG = StringDecoder.decode(new byte[]{}, "");

    private void trackReferrerParams(Context context, String referrer) {
        // A decoded prefix is put before the referrer so that Uri can read its key=value pairs
        // through getQueryParameter.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);
        List<String> queryParamNames = Arrays.asList(new String[]{
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
        });
        // LinkedHashMap keeps the parameters in list order for both the log lines and the event.
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String queryParamName : queryParamNames) {
            putQueryParam(uri, queryParamName, params);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") +
                            entry.getKey() + StringDecoder.decode(new byte[]{}, "")
                            + entry.getValue()
            );
        }
        Analytics.onEvent(context, StringDecoder.decode(new byte[]{}, ""),
                params);
    }

    /**
     * A missing or empty parameter is skipped. If a name appears more than once, getQueryParameter
     * returns its first value.
     */
    private void putQueryParam(Uri uri, String paramName, Map<String, String> params) {
        String paramValue = uri.getQueryParameter(paramName);
        if (!TextUtils.isEmpty(paramValue)) {
            params.put(paramName, paramValue);
        }
    }
}

/*
 * Starts Adjust attribution tracking and reports a non-organic attribution network to Events under
 * "SdkChannel". init stores the app context and starts Events, then configures Adjust with a
 * listener that saves each reported network. The first non-organic network is kept separately and
 * logged once, when it is first stored. Each later init logs that stored network again, or asks
 * Adjust directly when none is stored. onResume and onPause forward the activity lifecycle to
 * Adjust.
 */
package com.appsflyer;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.publish.AppContextHolder;
import com.appsflyer.publish.PublishTools;
import com.appsflyer.events.Events;

public class AdjustSdk {
    private static final String TAG = "appsflyer_AdjustSdk";

    /**
     * @param application applicationContext
     * @param appToken adjust token
     */
    public static void init(Application application, String appToken) {
        // The context and Events are set up before Adjust so the attribution callback can read the
        // context and log events.
        AppContextHolder.setContext(application);

        Events.init(application);

        // A null token skips the Adjust setup, but the stored-network lookup below still runs.
        if (appToken != null) {
            boolean isDebuggable = PublishTools.isDebuggable(application);
            // Debuggable builds use the sandbox environment with verbose logging; all other builds
            // report to production.
            String environment = isDebuggable ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig adjustConfig = new AdjustConfig(application, appToken, environment);
            if (isDebuggable) {
                adjustConfig.setLogLevel(LogLevel.VERBOSE);
            }
            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    if (!TextUtils.isEmpty(attribution.network)) {
                        Log.v(TAG, "adjust_onAttributionChanged: " + attribution.network);
                        String adjustNetwork = attribution.network;
                        // Every non-empty network is saved here, including organic, and it
                        // replaces the previous value.
                        PublishTools.putString(AppContextHolder.getContext(), "KEY_ADJUST_NETWORK", adjustNetwork);
                        // Lowercasing only serves the comparison, so "Organic" counts as organic,
                        // while the stored values keep their original case.
                        String network = adjustNetwork.toLowerCase();
                        if (!TextUtils.isEmpty(network) && !TextUtils.equals(network, "organic")) {
                            String originAdjustNetwork = getAdjustNoOrganicNetwork();
                            // Only the first non-organic network is stored and logged; later ones
                            // neither overwrite it nor log again.
                            if (TextUtils.isEmpty(originAdjustNetwork)) {
                                PublishTools.putString(AppContextHolder.getContext(), "KEY_ADJUST_NO_ORGANIC_NETWORK", attribution.network);
                                Events.logUserStatus("SdkChannel", attribution.network);
                            }
                        }
                    }
                }
            });
            Adjust.onCreate(adjustConfig);
        }
        Log.v(TAG, "adjust_version: 1.0.10");
        // A network saved by an earlier callback is logged on every init without asking Adjust
        // again.
        String adjustNetwork = getAdjustNoOrganicNetwork();
        if (!TextUtils.isEmpty(adjustNetwork)) {
            Events.logUserStatus("SdkChannel", adjustNetwork);
        } else {
            try {
                // Any exception from this lookup is printed and init still completes; a null
                // attribution becomes "", so nothing is logged.
                AdjustAttribution adjustAttribution = Adjust.getAttribution();
                String network = adjustAttribution == null ? "" : adjustAttribution.network;
                Log.v(TAG, "adjust_onAttribution: " + network);
                if (!TextUtils.isEmpty(network)) {
                    // Organic attribution is never reported as the channel.
                    if (!TextUtils.equals(network.toLowerCase(), "organic")) {
                        Events.logUserStatus("SdkChannel", network);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * Returns "" when no non-organic network has been stored yet.
     */
    public static String getAdjustNoOrganicNetwork() {
        return PublishTools.getString(AppContextHolder.getContext(), "KEY_ADJUST_NO_ORGANIC_NETWORK", "");
    }

    public static String getAdjustNetwork() {
        return PublishTools.getString(AppContextHolder.getContext(), "KEY_ADJUST_NETWORK", "");
    }
}

/*
 * Configures ad placements and optional Facebook event logging for an AppLovin MAX mediation
 * setup. init stores the context, starts Events and gives each ad holder (rewarded, interstitial,
 * banner) its unit id. It then logs the configuration according to whether the build is
 * debuggable. initSdk is a separate step that needs an Activity; it selects MAX as the mediation
 * provider and then starts the AppLovin SDK.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.appstate.AppStateHolder;
import com.appsflyer.billing.BillingTools;
import com.appsflyer.publish.PublishTools;
import com.appsflyer.ad.AppsFlyerBanner;
import com.appsflyer.ad.AppsFlyerInterstitial;
import com.appsflyer.ad.AppsFlyerRewarded;
import com.appsflyer.events.Events;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

import util.Logger;

public class MediationSdk {
    private static final String TAG = "appsflyer_MediationSdk";

    public static void init(Application application, Map<String, String> nativeProperties) {
        // Reads the three unit ids from the map by key; a missing key gives a null id. sdkId and
        // sdkKey are passed as null and are only used in the debug log.
        init(application, nativeProperties.get("MAX_UNIT_ID_REWARD"), nativeProperties.get("MAX_UNIT_ID_INTERSTITIAL"), nativeProperties.get("MAX_UNIT_ID_BANNER"), null, null);
    }

    public static void init(Application application, String unitIdReward, String unitIdInter, String unitIdBanner, String sdkId, String sdkKey) {
        boolean isDebuggable = PublishTools.isDebuggable(application);

        AppStateHolder.setContext(application);

        Events.init(application);

        AppsFlyerRewarded.getInstance().setUnitId(unitIdReward);
        AppsFlyerInterstitial.getInstance().setUnitId(unitIdInter);
        AppsFlyerBanner.getInstance().setUnitId(unitIdBanner);

        Log.v(TAG, "MediationSdk_version: max 1.0.3");

        if (isDebuggable) {
            // Debuggable builds log every id in full and turn on verbose AppLovin logging.
            Log.v(TAG, "ads: reward: " + unitIdReward + " interstitial: " + unitIdInter + " banner: " + unitIdBanner + " appId: " + sdkId + " appKey: " + sdkKey);

            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        } else {
            // Release builds log only the first five characters of the reward id, and only when it
            // is longer than six characters; for example, "abcdefgh" logs "abcde" and "abcdef"
            // logs nothing.
            if (!TextUtils.isEmpty(unitIdReward) && unitIdReward.length() > 6) {
                Log.v(TAG, "reward: " + unitIdReward.substring(0, 5));
            }
        }

        // The Facebook application id comes from the manifest metadata.
        String appId = BillingTools.getMetaData(application,"com.facebook.sdk.ApplicationId");
        Logger.verbose(TAG, "facebook_app_id: " + appId);

        // The event logger is set only when the id is present and is not the literal placeholder
        // "[APP_ID]".
        if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId,"[APP_ID]")) {
            AppStateHolder.setEventLogger(AppEventsLogger.newLogger(application));
        }
    }

    public static void initSdk(Activity activity) {
        try {
            // The mediation provider is set before initializeSdk is called. Exceptions from either
            // call are caught and not logged.
            AppLovinSdk.getInstance(activity).setMediationProvider(AppLovinMediationProvider.MAX);
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                {
                    Log.v(TAG, "onSdkInitialized...");
                }
            });
        } catch (Exception e) {
        }
    }
}

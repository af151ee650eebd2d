/*
 * Manages one rewarded video ad through a process-wide singleton. setUnitId must come before init,
 * which obtains the wrapper for that unit, routes its callbacks to the AdListener tagged with the
 * static videoEntry, and starts a load. A granted reward reaches the listener as onAdRewarded.
 * showRewardedVideo shows the ad only when hasRewardedVideo finds it ready, and closing the ad
 * triggers the next load.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.ATRewardVideoAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class AppsFlyerRewarded {
    private static final String TAG = "AppsFlyerRewarded";

    private static final AppsFlyerRewarded INSTANCE = new AppsFlyerRewarded();
    /**
     * Static and set only by a successful showRewardedVideo; load callbacks before any show report
     * an empty string.
     */
    public static String videoEntry = "";

    public static AppsFlyerRewarded getInstance() {
        return INSTANCE;
    }

    private ATRewardVideoAdWrapper videoAd;

    private String unitId = "";
    private AdListener adListener = null;

    private AppsFlyerRewarded() {
    }

    public AppsFlyerRewarded init(Activity activity) {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }
        // Obtained through the wrapper's static factory with the unit id, rather than constructed
        // as the other formats are.
        videoAd = ATRewardVideoAdWrapper.getInstance(unitId, activity);
        videoAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // Passes the reward event on with the current entry; the reward details are not
                // forwarded.
                if (adListener != null) adListener.onAdRewarded(videoEntry);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) adListener.onAdLoaded(videoEntry);
            }

            @Override
            public void onAdLoadFailed(String unitId, int errorCode) {
                Log.e(TAG, "onRewardedVideoAdFailed code: " + errorCode);
                if (adListener != null) adListener.onAdLoadFailed(videoEntry);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) adListener.onAdShow(videoEntry);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) adListener.onAdClosed(videoEntry);
                // The listener hears the close before the next load is requested.
                if (videoAd != null) videoAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) adListener.onAdClicked(videoEntry);
            }
        });
        videoAd.loadAd();
        return this;
    }

    /**
     * Returns false when init never ran or the unit id was empty; when the ad is not ready it also
     * starts a load.
     */
    public boolean hasRewardedVideo(String videoEntry) {
        if (videoAd == null) return false;
        if (videoAd.isReady()) {
            return true;
        }
        videoAd.loadAd();
        return false;
    }

    public void showRewardedVideo(String videoEntry) {
        if (hasRewardedVideo(videoEntry)) {
            // Recorded before showAd so every callback of this show carries the entry.
            AppsFlyerRewarded.videoEntry = videoEntry;
            videoAd.showAd();
        }
    }

    public AppsFlyerRewarded setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerRewarded setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}

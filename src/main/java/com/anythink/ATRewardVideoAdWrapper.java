/*
 * Keeps one wrapper per ad unit id in a static map, each holding the MaxRewardedAd obtained for
 * that id. Each wrapper relays all the ad's callbacks, including video start, completion and
 * reward, to a single caller listener. Displays and clicks are also sent to AdEventTracker with
 * the format "video". Because getInstance returns a cached wrapper, a second caller for the same
 * id shares it, and that caller's setListener replaces the first caller's listener.
 */
package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAdWrapper {

    private MaxRewardedAdListener mListener;
    private MaxRewardedAd videoAd;

    /**
     * Keyed by ad unit id. No method here removes entries, so each wrapper stays cached for as
     * long as the class is loaded.
     */
    private static final Map<String, ATRewardVideoAdWrapper> instances = new HashMap<>();

    /**
     * The activity is used only when the id is new. For example, getInstance("u1", a) followed by
     * getInstance("u1", b) returns the wrapper built with a both times.
     */
    public static ATRewardVideoAdWrapper getInstance(String adUnitId, Activity activity) {
        ATRewardVideoAdWrapper instance = instances.get(adUnitId);
        if (instance != null) {
            return instance;
        }
        instance = new ATRewardVideoAdWrapper(adUnitId, activity);
        instances.put(adUnitId, instance);
        return instance;
    }

    /**
     * Private, so wrappers are made only through getInstance and the map holds at most one per id.
     */
    private ATRewardVideoAdWrapper(String adUnitId, Activity activity) {
        // The rewarded ad is itself fetched per id from the SDK, so the wrapper and the SDK agree
        // on one ad per unit.
        videoAd = MaxRewardedAd.getInstance(adUnitId, activity);
        videoAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                if (mListener != null) {
                    mListener.onRewardedVideoStarted(maxAd);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                if (mListener != null) {
                    mListener.onRewardedVideoCompleted(maxAd);
                }
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                if (mListener != null) {
                    mListener.onUserRewarded(maxAd, maxReward);
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (mListener != null) {
                    mListener.onAdLoaded(maxAd);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                if (mListener != null) {
                    mListener.onAdLoadFailed(adUnitId, errorCode);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (mListener != null) {
                    mListener.onAdDisplayed(maxAd);
                }
                // Reported as "video". AdEventTracker sends impressions of this format with
                // ad_type "rewarded_video".
                AdEventTracker.trackAdEvent("impression", "video", maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (mListener != null) {
                    mListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (mListener != null) {
                    mListener.onAdClicked(maxAd);
                }
                AdEventTracker.trackAdEvent("click", "video", maxAd);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                if (mListener != null) {
                    mListener.onAdDisplayFailed(maxAd, errorCode);
                }
            }
        });
    }

    /**
     * The parameter shadows the field, hence the assignment through this.
     */
    public void setListener(MaxRewardedAdListener mListener) {
        this.mListener = mListener;
    }

    public boolean isReady() {
        return videoAd.isReady();
    }

    public void showAd() {
        videoAd.showAd();
    }

    public void loadAd() {
        videoAd.loadAd();
    }
}

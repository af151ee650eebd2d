/*
 * Wraps a MaxInterstitialAd for one ad unit and forwards each of its listener callbacks to an
 * optional caller listener. Displays and clicks are also reported to AdEventTracker as
 * interstitial impressions and clicks. The usual order is setListener, loadAd, then showAd once
 * isReady returns true. The listener field is read at each callback, so it may be set after
 * loading.
 */
package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class ATInterstitialWrapper {

    private MaxInterstitialAd interstitialAd;
    /**
     * May be null. Displays and clicks still reach AdEventTracker when it is.
     */
    private MaxAdListener mListener;

    public ATInterstitialWrapper(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (mListener != null) {
                    mListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                if (mListener != null) {
                    mListener.onAdLoadFailed(adUnitId, errorCode);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (mListener != null) {
                    mListener.onAdDisplayed(ad);
                }
                // Tracking happens regardless of mListener, after the caller has been notified.
                AdEventTracker.trackAdEvent("impression", "interstitial", ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (mListener != null) {
                    mListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (mListener != null) {
                    mListener.onAdClicked(ad);
                }
                AdEventTracker.trackAdEvent("click", "interstitial", ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                if (mListener != null) {
                    mListener.onAdDisplayFailed(ad, errorCode);
                }
            }
        });
    }

    /**
     * Delegates straight to the SDK. showAd makes no such check itself, so callers do it before
     * showing.
     */
    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }
}

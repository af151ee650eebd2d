/*
 * Manages one full-screen interstitial ad through a process-wide singleton. setUnitId must come
 * before init, which creates the wrapper, routes its callbacks to the AdListener tagged with the
 * static interstitialEntry, and starts a load. showInterstitialAd checks readiness through
 * hasInterstitialAd, records the entry and shows the ad. When the ad is hidden the next one is
 * requested, and the show timestamp is updated on both display and hide.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.ATInterstitialWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.Date;

public class AppsFlyerInterstitial {
    private static final String TAG = "AppsFlyerInterstitial";

    private static final AppsFlyerInterstitial INSTANCE = new AppsFlyerInterstitial();
    /**
     * Static and set only by a successful showInterstitialAd; callbacks report the entry of the
     * latest show, or an empty string before any show.
     */
    public static String interstitialEntry = "";

    public static AppsFlyerInterstitial getInstance() {
        return INSTANCE;
    }

    private ATInterstitialWrapper interstitialAd;
    /**
     * Wall-clock milliseconds written by updateShowAdTime; stays 0 until an ad is first displayed.
     */
    private long lastShowInterstitialTime = 0;
    private AdListener adListener = null;

    private String unitId = "";

    private AppsFlyerInterstitial() {
    }

    public AppsFlyerInterstitial init(Activity activity) {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }
        // Every init call builds a new wrapper and replaces the previous reference.
        interstitialAd = new ATInterstitialWrapper(unitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) adListener.onAdLoaded(interstitialEntry);
            }

            @Override
            public void onAdLoadFailed(String unitId, int errorCode) {
                Log.e(TAG, "onInterstitialAdLoadFail errorCode: " + errorCode);
                if (adListener != null) adListener.onAdLoadFailed(interstitialEntry);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) adListener.onAdShow(interstitialEntry);
                updateShowAdTime();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Requests the next ad as soon as this one closes, so a later show can find one
                // ready.
                if (interstitialAd != null) interstitialAd.loadAd();
                if (adListener != null) adListener.onAdClosed(interstitialEntry);
                // Stamped again on hide, after the stamp on display, so the stored time ends up as
                // the moment the ad closed.
                updateShowAdTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) adListener.onAdClicked(interstitialEntry);
            }
        });
        interstitialAd.loadAd();
        return this;
    }

    /**
     * Returns false when init never created a wrapper; when the ad is not ready it also starts a
     * load as a side effect, so repeated checks keep requesting one.
     */
    public boolean hasInterstitialAd(String interstitialEntry) {
        if (interstitialAd == null) return false;
        if (interstitialAd.isReady()) {
            return true;
        }
        interstitialAd.loadAd();
        return false;
    }

    public void showInterstitialAd(String interstitialEntry) {
        if (hasInterstitialAd(interstitialEntry)) {
            // The entry is recorded before showAd so the display, click and close callbacks of
            // this show carry it.
            AppsFlyerInterstitial.interstitialEntry = interstitialEntry;
            interstitialAd.showAd();
        }
    }

    public long getLastShowInterstitialTime() {
        return lastShowInterstitialTime;
    }

    public void updateShowAdTime() {
        lastShowInterstitialTime = new Date().getTime();
    }

    public AppsFlyerInterstitial setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerInterstitial setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}

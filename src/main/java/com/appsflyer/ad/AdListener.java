package com.appsflyer.ad;

/**
 * What the AppsFlyer ad wrappers report, each with the entry name the ad was shown for.
 */
public interface AdListener {
    void onAdLoaded(String entry);

    void onAdLoadFailed(String entry);

    void onAdShow(String entry);

    void onAdClosed(String entry);

    void onAdClicked(String entry);

    void onAdRewarded(String entry);
}

package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for AppLovin MAX's banner view, with no ad network behind it: a load answers on the
 * main looper, loaded for a unit id with text and failed for an empty or blank one.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxFullscreenAd.main.post(() -> {
            if (listener == null) return;
            if (MaxFullscreenAd.isBlank(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, -1);
            } else {
                listener.onAdLoaded(new MaxAd(adUnitId, "stand-in", null));
            }
        });
    }
}

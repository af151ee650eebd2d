package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for AppLovin MAX's full-screen ads, with no ad network behind it: a load answers on
 * the main looper (loaded for a unit id with text, failed for an empty or blank one); showing a loaded ad
 * displays it and then hides it, after which it is not ready.
 */
abstract class MaxFullscreenAd<L extends MaxAdListener> {
    static final Handler main = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    protected L listener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        main.post(() -> {
            if (isBlank(adUnitId)) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, -1);
                return;
            }
            loaded = new MaxAd(adUnitId, "stand-in", null);
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public void showAd() {
        final MaxAd ad = loaded;
        if (ad == null) return;
        loaded = null;
        main.post(() -> {
            if (listener == null) return;
            listener.onAdDisplayed(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    static boolean isBlank(String adUnitId) {
        return adUnitId == null || adUnitId.trim().isEmpty();
    }

    /** What the ad does between displayed and hidden. */
    void onShown(MaxAd ad) {
    }
}

/*
 * One shared controller shows the interstitial at most once per init. When the ad is not ready, it
 * posts a retry on the UnityPlayer view each second until the ad is ready. The waiting flag keeps
 * only one retry pending. init resets both flags and drops any retry posted to the previous
 * player.
 */
package com.cyriren.emj;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import ads.interstitial.InterstitialAds;
import app.ads.UnityAdBridge;

/**
 * The launch interstitial: UnityAdBridge's placement, shown once a launch. Asked to show before
 * the ad is ready, it waits for it.
 */
public class InterstitialController {
    private static final long RETRY_MILLIS = 1000;
    private static final InterstitialController instance = new InterstitialController();

    private Activity activity;
    private UnityPlayer unityPlayer;
    private boolean shown;
    private boolean waiting;

    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            // Cleared before show runs, or show would see its own pending retry and return at
            // once.
            waiting = false;
            show();
        }
    };

    public static InterstitialController getInstance() {
        return instance;
    }

    public void init(Activity activity, UnityPlayer unityPlayer) {
        if (this.unityPlayer != null) {
            this.unityPlayer.removeCallbacks(retry);
        }
        this.activity = activity;
        this.unityPlayer = unityPlayer;
        shown = false;
        waiting = false;
    }

    public void show() {
        if (shown || waiting || activity == null || activity.isFinishing()) {
            return;
        }
        if (InterstitialAds.isReady(UnityAdBridge.adUnitId)) {
            // shown takes showAd's result, so a failed show lets a later call try again.
            shown = InterstitialAds.showAd(UnityAdBridge.adUnitId);
        } else {
            waiting = true;
            unityPlayer.postDelayed(retry, RETRY_MILLIS);
        }
    }
}

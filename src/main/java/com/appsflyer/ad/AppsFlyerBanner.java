/*
 * Shows one banner ad at the bottom of a host container through a process-wide singleton. Callers
 * set the unit id, and optionally a listener, before init, which records the activity and
 * container, starts a load and sizes the banner to the screen width. Wrapper callbacks are passed
 * to the AdListener with an empty entry string. A load failure sets a flag, so the next
 * showBannerAd recycles the banner and loads a new one instead of attaching it.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.ATBannerViewWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class AppsFlyerBanner {
    private static final String TAG = "AppsFlyerBanner";

    private static final AppsFlyerBanner INSTANCE = new AppsFlyerBanner();

    public static AppsFlyerBanner getInstance() {
        return INSTANCE;
    }

    private Activity activity = null;
    private ViewGroup viewGroup = null;

    /**
     * Static, so it outlives a change of host; null until loadAd creates it, and set back to null
     * by hideBannerAd or by init with a different activity.
     */
    private static ATBannerViewWrapper bannerAd;
    private AdListener adListener = null;

    private String unitId = "";
    private int width, height;
    /**
     * Set by the load-failed callback and cleared at the start of each loadAd that has a unit id;
     * while true, showBannerAd hides instead of attaching.
     */
    private boolean isLoadFailed = false;

    private AppsFlyerBanner() {
    }

    public void init(Activity activity, ViewGroup viewGroup) {
        // A banner made for another activity is let go; the new one gets its own.
        if (this.activity != activity && bannerAd != null) {
            bannerAd.recycle();
            bannerAd = null;
        }
        this.activity = activity;
        this.viewGroup = viewGroup;
        // The load starts before width and height are computed, which is harmless because only
        // showBannerAd reads them.
        loadAd();
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // A 6.4:1 banner; for a 1080 px wide screen, 1080 / 6.4 = 168.75, truncated by the cast to
        // 168 px.
        height = (int) (width / 6.4f);
    }

    private void loadAd() {
        // With no unit id nothing is loaded, so setUnitId must be called before init for a banner
        // to appear.
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return;
        }
        isLoadFailed = false;
        // The failure flag is reset before this return, so calling again with an existing banner
        // clears a failure without starting a new load.
        if (bannerAd != null) return;
        bannerAd = new ATBannerViewWrapper(unitId, activity);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) adListener.onAdLoaded("");
            }

            @Override
            public void onAdLoadFailed(String unitId, int errorCode) {
                isLoadFailed = true;
                Log.e(TAG, "onBannerFailed " + errorCode);
                if (adListener != null) adListener.onAdLoadFailed("");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) adListener.onAdShow("");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) adListener.onAdClosed("");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) adListener.onAdClicked("");
            }
        });
        bannerAd.loadAd();
    }

    private boolean isAvailable() {
        return activity != null && viewGroup != null;
    }

    public void showBannerAd(int topSpace) {
        if (isLoadFailed) {
            hideBannerAd();
            return;
        }
        if (bannerAd == null || !isAvailable()) return;
        // A view can have only one parent, so a banner that is already attached is left in place
        // rather than added again.
        if (bannerAd.getView().getParent() != null) return;
        // FrameLayout and RelativeLayout hosts pin the banner to the bottom; any other container
        // gets only the size, with no placement rule.
        if (viewGroup instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
            viewGroup.addView(bannerAd.getView(), layoutParams);
        } else if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewGroup.addView(bannerAd.getView(), layoutParams);
        } else {
            viewGroup.addView(bannerAd.getView(), width, height);
        }
    }

    /**
     * Recycles the current banner and, when a host is set, immediately starts a fresh load so a
     * later showBannerAd has a banner to attach.
     */
    public void hideBannerAd() {
        if (bannerAd != null) {
            bannerAd.recycle();
            bannerAd = null;
        }
        if (activity != null && viewGroup != null) {
            loadAd();
        }
    }

    public AppsFlyerBanner setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    /**
     * Read only when loadAd runs, so a change takes effect at the next init or hideBannerAd.
     */
    public AppsFlyerBanner setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}

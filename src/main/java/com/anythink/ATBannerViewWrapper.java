/*
 * Wraps a MaxAdView created in the constructor and relays each of its listener callbacks to an
 * optional caller listener, also reporting displays and clicks to AdEventTracker as banner
 * impressions and clicks. Callers set a listener, attach the view to a FrameLayout with addView,
 * then call loadAd. recycle only detaches the view from whatever parent holds it. The relay reads
 * mListener at every callback, so the listener can be set or replaced at any time, even after
 * loading.
 */
package com.anythink;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

public class ATBannerViewWrapper {

    private MaxAdView mBannerView = null;
    /**
     * Caller's listener. It may stay null, and then events are only tracked (displays and clicks)
     * and otherwise dropped.
     */
    private MaxAdViewAdListener mListener;

    public ATBannerViewWrapper(String adUnitId, Activity activity) {
        mBannerView = new MaxAdView(adUnitId, activity);
        // The relay is installed once here, so setListener only swaps its target and never touches
        // the view's own listener.
        mBannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (mListener != null) {
                    mListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (mListener != null) {
                    mListener.onAdCollapsed(ad);
                }
            }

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
                // Tracking runs after the caller's callback and whether or not a listener is set.
                AdEventTracker.trackAdEvent("impression", "banner", ad);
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
                AdEventTracker.trackAdEvent("click", "banner", ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                if (mListener != null) {
                    mListener.onAdDisplayFailed(ad, errorCode);
                }
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    /**
     * Sizes are FrameLayout.LayoutParams values, so pixels or MATCH_PARENT/WRAP_CONTENT. If the
     * view already has a parent, the platform throws IllegalStateException, so call recycle before
     * attaching it elsewhere.
     */
    public void addView(FrameLayout parent, int defaultWidth, int height) {
        parent.addView(mBannerView, new FrameLayout.LayoutParams(defaultWidth, height));
    }

    public void loadAd() {
        if (mBannerView != null) {
            mBannerView.loadAd();
        }
    }

    /**
     * Returns null while the view is not attached, such as before addView or after recycle.
     */
    public ViewParent getParent() {
        return mBannerView.getParent();
    }

    public View getView() {
        return mBannerView;
    }

    public void clean() {

    }

    /**
     * Only detaches the view and keeps the MaxAdView, so the same wrapper can be attached again
     * with addView. The cast assumes the parent is a ViewGroup, and any exception from it or from
     * removeView is swallowed.
     */
    public void recycle() {
        if (mBannerView != null) {
            try {
                if (mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Holds the views of one ad slot and switches between a loading indicator and the ad view.
 * initView finds the loading, ad and banner container views, then shows the loading view and hides
 * the ad view. updateDisplay shows the ad only when both ready flags are set. It then clears the
 * flags and notifies the AdManager through onAdReward, so each new show needs the flags raised
 * again, as BannerAdapter.bindBanner does.
 */
package app.ads2;

import android.view.View;
import android.view.ViewGroup;

import com.cyriren.emj.R;

import ad.core.AdHolder;
import ad.core.AdManager;

public class BannerHolder extends AdHolder {
    public View loadingView, mAdView;
    public ViewGroup bannerContainer;
    /**
     * Both flags start true, so the first updateDisplay after construction already counts as
     * ready.
     */
    public boolean adReady = true, viewReady = true;
    /**
     * Kept from the constructor so updateDisplay can report to the manager.
     */
    private AdManager host;

    public BannerHolder(AdManager controller, View root, boolean cacheable) {
        super(controller, root, cacheable);
        host = controller;
    }

    @Override
    public void initView() {
        // Any of these ids may be absent from the inflated layout, which is why every later use
        // checks for null.
        loadingView = findViewById(R.id.ad_loading_view);
        mAdView = findViewById(R.id.ad_view);
        bannerContainer = (ViewGroup) findViewById(R.id.ad_banner_view);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (mAdView != null) {
            mAdView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateDisplay() {
        super.updateDisplay();
        // The flags are consumed here. A second updateDisplay without raising them again falls to
        // the else branch and shows the loading view again.
        if (adReady && viewReady) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
            adReady = false;
            viewReady = false;
            if (host != null) {
                host.onAdReward(view, cache);
            }
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (mAdView != null) {
                mAdView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}

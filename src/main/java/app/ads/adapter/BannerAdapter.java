/*
 * Loads one banner view that all BannerAdapter instances share through a static wrapper, and
 * places it into a BannerHolder. load() returns early on an empty unit id. Otherwise it either
 * gives the existing banner a new listener bound to this adapter, or creates the banner, sets the
 * listener and starts loading. A loaded callback reports finish() and a load failure reports
 * fail(). onAttach moves the banner into the holder's container at screen width and a 6.4:1
 * height, then calls the holder's updateDisplay; bind() forwards to unbindBanner, whose body is
 * empty.
 */
package app.ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.ATBannerViewWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import ad.core.AdHolder;
import ad.core.AdListener;
import ad.core.AdLoader;
import app.AppContext;
import app.ads.NativeAdBridge;
import app.ads2.BannerHolder;
import codec.StringDecoder;
import config.AdConfig;

import java.util.Map;

public class BannerAdapter extends AdLoader {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static, so one banner view is shared by every adapter instance: the first load() creates it
     * and later loads only replace its listener.
     */
    private static ATBannerViewWrapper bannerView;
    /**
     * These 320 by 50 defaults are always overwritten in the constructor by the screen width and a
     * height derived from it.
     */
    private int width = 320, height = 50;  //面板的宽高

    @Override
    protected Map<String, String> getUnitIdMap() {
        // Unit ids come from the shared banner map in NativeAdBridge, not from a map held per
        // adapter.
        return NativeAdBridge.bannerUnitIds;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public BannerAdapter(Context context, String adId) {
        super(context, adId);
        if (isDisabled()) {
            this.unitId = StringDecoder.decode(new byte[]{}, "");
        }
        //获取宽高
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
        // Height keeps a 6.4:1 ratio with the screen width. A 1080 px wide screen gives 1080 / 6.4
        // = 168.75, which the int cast truncates to 168.
        this.height = (int) (width / 6.4f);

    }

    /**
     * Always false here, so the unit id replacement in the constructor is never taken.
     */
    public boolean isDisabled() {
        return false;
    }

    @Override
    public void load(final AdListener listener) {
        // With no unit id the method returns before the base load, so the listener gets neither
        // finish() nor fail().
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        super.load(listener);
        // Reuse path: the banner already exists, so only a fresh listener bound to this adapter is
        // installed and loadAd() is not called again. This adapter's finish() or fail() runs only
        // when the banner next reports a callback.
        if (null != bannerView) {
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    AdConfig.v(StringDecoder.decode(new byte[]{}, ""),
                            getName() + StringDecoder.decode(new byte[]{}, "") + maxAd.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + maxAd.getNetworkName());
                    // A successful load completes this loader through the base class finish().
                    finish();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    AdConfig.v(StringDecoder.decode(new byte[]{}, ""),
                            getName() + StringDecoder.decode(new byte[]{}, "") + maxAd.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + maxAd.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    AdConfig.v(StringDecoder.decode(new byte[]{}, ""),
                            getName() + StringDecoder.decode(new byte[]{}, ""));
                    show();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdConfig.v(StringDecoder.decode(new byte[]{}, ""),
                            getName() + StringDecoder.decode(new byte[]{}, ""));
                    // Failure is always reported with code 0 and an empty message; the SDK's error
                    // code is not passed on.
                    fail(0, "");
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                }
            });
        } else {
            // First load: the banner is built against AppContext.activity rather than the
            // constructor's context, so that activity must already be set.
            bannerView = new ATBannerViewWrapper(this.unitId, AppContext.activity);
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    AdConfig.v(StringDecoder.decode(new byte[]{}, ""),
                            getName() + StringDecoder.decode(new byte[]{}, "") + maxAd.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + maxAd.getNetworkName());
                    finish();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    AdConfig.v(StringDecoder.decode(new byte[]{}, ""),
                            getName() + StringDecoder.decode(new byte[]{}, "") + maxAd.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + maxAd.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    AdConfig.v(StringDecoder.decode(new byte[]{}, ""),
                            getName() + StringDecoder.decode(new byte[]{}, ""));
                    show();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdConfig.v(StringDecoder.decode(new byte[]{}, ""),
                            getName() + StringDecoder.decode(new byte[]{}, ""));
                    fail(0, "");
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                }
            });
            // Only this branch starts a load. The listener is set just before, so the loaded or
            // failed callback cannot arrive without it.
            bannerView.loadAd();
        }
    }

    @Override
    public void bind(AdHolder holder) {
        // bind() routes to unbindBanner, which has an empty body; the banner is only placed when
        // the holder is attached.
        unbindBanner((BannerHolder) holder);
    }

    @Override
    public void onAttach(AdHolder holder) {
        bindBanner((BannerHolder) holder);
    }

    /**
     * Does nothing until the shared banner exists. Setting both ready flags makes the holder's
     * updateDisplay take its show branch and notify the manager.
     */
    public void bindBanner(BannerHolder holder) {
        if (null != bannerView) {
            holder.adReady = true;
            holder.viewReady = true;

            // 尝试隐藏 LOADING 图标
            if (holder.loadingView != null) {
                holder.loadingView.setVisibility(View.GONE);
            }
            if (holder.bannerContainer != null) {
                holder.bannerContainer.setVisibility(View.VISIBLE);
            }

            if (holder.bannerContainer != null) {
                if (holder.bannerContainer.getChildCount() > 0) {
                    // Clears whatever an earlier bind left in this container.
                    holder.bannerContainer.removeAllViews();
                }
                // A view that still has a parent cannot be added to another ViewGroup; addView
                // would throw IllegalStateException, so it is detached first.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView.getView());
                }
                // Added at the size computed in the constructor, for example 1080 x 168 px.
                holder.bannerContainer.addView(bannerView.getView(), width, height);
            }
            // 展示广告
            holder.updateDisplay();
        }
    }

    public void unbindBanner(BannerHolder holder) {
    }

    @Override
    public void recycle() {
        // Only the base cleanup runs. The static banner is not released here, so it outlives this
        // adapter.
        super.recycle();
    }

}

/*
 * Adapts a rewarded video wrapper to the VideoData lifecycle: the constructor builds a listener,
 * attaches it to the wrapper obtained for unitId and starts the first load at once. Most listener
 * callbacks are posted to uiHandler before calling the VideoData hooks, so those hooks run on the
 * thread uiHandler serves, while the reward and completion callbacks run on the caller's thread.
 * Readiness comes from the inherited ready flag, and load also asks the wrapper directly so an ad
 * it already holds is reported without a new request.
 */
package app.ads.adapter;

import app.ads.InterstitialBridge;

import android.app.Activity;

import com.anythink.ATRewardVideoAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import app.AppContext;
import app.video.VideoData;
import codec.StringDecoder;
import config.AdConfig;
import util.Logger;

public class RewardedAdAdapter extends VideoData {

    private String TAG = StringDecoder.decode(new byte[]{}, "");

    private ATRewardVideoAdWrapper rewardedAd;

    private static boolean sRewardPending;

    private MaxRewardedAdListener rewardListener;

    public RewardedAdAdapter(Activity activity, String placeId) {
        super(activity, placeId);

        setBasePlatform(StringDecoder.decode(new byte[]{}, ""));
        rewardListener = new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                // The reward is reported directly on the callback's thread, unlike the callbacks
                // below that go through uiHandler.
                notifyRewarded();
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getPlacement());
                // Posting moves onLoadSuccess onto the handler's thread; ad is final so the
                // Runnable can read it.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                        onLoadSuccess();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String adUnitId, final int errorCode) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                        // The error code is passed through with an empty message.
                        onLoadFail(errorCode, "");
                    }
                });
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                        notifyOpen();
                    }
                });
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                        notifyClosed();
                    }
                });
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                        notifyClick();
                    }
                });
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
            }
        };

        // The listener is set before the first loadAd so the result of that load reaches
        // onAdLoaded or onAdLoadFailed.
        rewardedAd = ATRewardVideoAdWrapper.getInstance(unitId, AppContext.activity);
        rewardedAd.setListener(rewardListener);
        rewardedAd.loadAd();
    }

    /**
     * Otherwise the id is looked up in InterstitialBridge.videoUnitIds by placeId; a placement
     * missing from that map yields null.
     */
    @Override
    public String getUnitId() {
        // test mode uses a fixed unit id instead of the per-placement one
        return isTestMode() ? StringDecoder.decode(new byte[]{}, "") : InterstitialBridge.videoUnitIds.get(placeId);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void show() {
        // When no ad is ready nothing is shown and no load is triggered, so the caller gets no
        // signal from this call.
        if (isReady()) {
            rewardedAd.showAd();
        }
    }

    @Override
    public boolean isReady() {
        // Uses the inherited ready flag rather than asking the wrapper; load is where the
        // wrapper's own readiness is checked.
        return rewardedAd != null && ready;
    }

    @Override
    public void load() {
        // Returns when the placement is unavailable or a load is already running, so repeated
        // calls don't stack requests.
        if (!isAvailable() || loading) {
            return;
        }

        // An ad the wrapper already holds is reported through onLoadSuccess without sending a new
        // request.
        if (rewardedAd.isReady()) {
            onLoadSuccess();
        } else {
            // Superclass bookkeeping and notifyLoadStart run before the wrapper request starts.
            super.load();
            notifyLoadStart();
            rewardedAd.loadAd();
        }
    }

    public boolean isTestMode() {
        return false;
    }
}

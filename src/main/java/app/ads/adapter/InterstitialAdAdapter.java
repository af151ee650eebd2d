/*
 * Adapts an interstitial ad wrapper to the InterstitialData lifecycle: the constructor builds a
 * listener that maps wrapper callbacks to notify calls, then creates the wrapper for unitId and
 * attaches the listener. show and loadAd both check isReady, a show with no ready ad falls back to
 * loadAd, and hiding an ad starts the next load, so one instance keeps cycling through load, show
 * and close.
 */
package app.ads.adapter;

import android.content.Context;

import com.anythink.ATInterstitialWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.Map;

import ads.interstitial.InterstitialData;
import app.AppContext;
import app.ads.UnityAdBridge;
import codec.StringDecoder;
import config.AdConfig;

public class InterstitialAdAdapter extends InterstitialData {
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private ATInterstitialWrapper interstitialAd = null;

    private MaxAdListener adListener = null;

    public InterstitialAdAdapter(Context context, String placeId) {
        super(context, placeId);
        // test mode swaps in a fixed unit id
        if (isTestMode()) {
            // Reached only if a subclass overrides isTestMode; it has to run before the wrapper is
            // built, because the wrapper takes unitId at construction.
            unitId = StringDecoder.decode(new byte[]{}, "");
        }

        adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                notifyLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                notifyFailed();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                // Completion is reported as soon as the ad is displayed, not when it closes.
                notifyCompleted();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                notifyClosed();

                // Reloading after notifyClosed preloads the next ad; loadAd still returns early if
                // needLoad is set or an ad is already ready.
                loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                notifyClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

            }
        };

        interstitialAd = new ATInterstitialWrapper(unitId, AppContext.activity);
        interstitialAd.setListener(adListener);
    }

    @Override
    protected boolean isReady() {
        // Only on the main thread is the wrapper queried; other threads get the inherited canShow
        // flag instead.
        if (isMainThread()) return interstitialAd != null && interstitialAd.isReady();
        else return canShow;
    }

    @Override
    public void loadAd() {
        // When needLoad is set the request is skipped and only logged.
        if (needLoad) {
            AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // An already ready ad is reported as loaded again instead of being requested a second
        // time.
        if (isReady()) {
            AdConfig.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            notifyLoaded();
            return;
        }

        // Superclass bookkeeping and notifyAvailable run before the wrapper request starts.
        super.loadAd();
        notifyAvailable();
        interstitialAd.loadAd();
    }

    @Override
    protected boolean show() {
        if (isReady()) {
            interstitialAd.showAd();
            return true;
        }

        // Returning false tells the caller nothing was shown, while the load started here lets a
        // later show succeed.
        loadAd();
        return false;
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected Map<String, String> getUnitIdMap() {
        return UnityAdBridge.interstitialUnitIds;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public boolean isTestMode() {
        return false;
    }

}

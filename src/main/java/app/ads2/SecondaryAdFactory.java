/*
 * Creates interstitial ad objects by platform id. Id 5 gives an InterstitialAdAdapter for the
 * placement name, and any other id gives null.
 */
package app.ads2;

import android.content.Context;

import ads.interstitial.InterstitialData;
import ads.interstitial.InterstitialDataFactory;
import app.ads.adapter.InterstitialAdAdapter;

public class SecondaryAdFactory extends InterstitialDataFactory {
    @Override
    public InterstitialData createAd(Context context, int platformId, String placementName) {
        switch (platformId) {
            case 5:
                return new InterstitialAdAdapter(context,placementName);
            default:
                return null;
        }
    }
}

/*
 * Subclasses build one child ad per provider id and placement; a null return skips that id.
 */
package ads.interstitial;

import android.content.Context;

public abstract class InterstitialDataFactory {
    public abstract InterstitialData createAd(Context context,int id,String placementName);

}

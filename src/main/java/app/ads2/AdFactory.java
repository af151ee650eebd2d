/*
 * Maps a platform id to an ad loader and builds the holder for ad views. Only platform id 5 yields
 * a loader, a BannerAdapter; any other id returns null. Every holder created here is a
 * BannerHolder.
 */
package app.ads2;

import android.content.Context;
import android.view.View;

import ad.core.AdHolder;
import ad.core.AdLoader;
import ad.core.AdManager;
import app.ads.adapter.BannerAdapter;

public class AdFactory extends ad.core.AdFactory {
    @Override
    public AdLoader createLoader(Context context, int platformId, String adId, boolean cacheable) {
        switch (platformId) {
            case 5://banner
                return new BannerAdapter(context,adId);
            default:
                return null;
        }
    }

    @Override
    public AdHolder createHolder(AdManager controller, View root, boolean cacheable) {
        return new BannerHolder(controller, root, cacheable);
    }
}

/*
 * Reports an ad event for a format and a MaxAd through Events.logAd and the debug log. For
 * impressions it also sends an "AdImpression" event with an ad_type entry to the event logger held
 * by AppStateHolder.
 */
package com.anythink;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.appsflyer.appstate.AppStateHolder;
import com.appsflyer.events.Events;

public class AdEventTracker {

    public static void trackAdEvent(String event, String adFormat, MaxAd maxAd) {
        // The network name is fixed to "applovin" and the placement to "default", with 0f as the
        // last argument. maxAd must be non-null because its ad unit id is read here.
        Events.logAd("applovin", adFormat, maxAd.getAdUnitId(), "default", event, 0f);
        Log.d("上报广告事件:", adFormat);
        trackImpression(event, adFormat);
    }

    // Only impressions are forwarded; rewarded videos are reported as "rewarded_video"
    private static void trackImpression(String event, String adFormat) {
        // Nothing is forwarded while no event logger is set.
        if (AppStateHolder.getEventLogger() == null) {
            return;
        }
        if (TextUtils.equals(event, "impression")) {
            // For example, ("impression", "video") gives ad_type "rewarded_video", while
            // ("impression", "banner") keeps "banner". "click" events never get this far.
            String adType = TextUtils.equals("video", adFormat) ? "rewarded_video" : adFormat;
            Bundle bundle = new Bundle();
            bundle.putString("ad_type", adType);
            AppStateHolder.getEventLogger().logEvent("AdImpression", bundle);
		}
	}
}

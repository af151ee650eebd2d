/*
 * Checks the interstitial, rewarded and banner wrappers against a listener that records each
 * callback as the event name plus the entry. Each wrapper is a singleton configured by chained
 * setUnitId, setAdListener and init calls. An empty unit id means nothing loads. A show reports
 * its placement, closes and loads again under that placement. A failed banner is replaced by a new
 * load.
 */
package com.appsflyer.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsFlyerAdsTest {
    /**
     * Callbacks are kept in order as "event entry", and loads not tied to a show report an empty
     * entry.
     */
    private final List<String> heard = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final AdListener recorder = new AdListener() {
        @Override
        public void onAdLoaded(String entry) {
            heard.add("loaded " + entry);
        }

        @Override
        public void onAdLoadFailed(String entry) {
            heard.add("failed " + entry);
        }

        @Override
        public void onAdShow(String entry) {
            heard.add("show " + entry);
        }

        @Override
        public void onAdClosed(String entry) {
            heard.add("closed " + entry);
        }

        @Override
        public void onAdClicked(String entry) {
            heard.add("clicked " + entry);
        }

        @Override
        public void onAdRewarded(String entry) {
            heard.add("rewarded " + entry);
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitial() {
        AppsFlyerInterstitial ad = AppsFlyerInterstitial.getInstance().setAdListener(recorder);
        ad.setUnitId("").init(activity);
        // With an empty unit id, nothing loads and no ad is reported ready.
        assertFalse(ad.hasInterstitialAd("entry"));

        ad.setUnitId("inter").init(activity);
        // not ready yet: asking loads once more
        assertFalse(ad.hasInterstitialAd("entry"));
        idle();
        // Two loads happen: one from init and one from the readiness check.
        assertEquals(List.of("loaded ", "loaded "), heard);

        ad.showInterstitialAd("level_end");
        idle();
        // Showing at "level_end" reports show and closed, then a reload that carries the same
        // placement.
        assertEquals(List.of("loaded ", "loaded ", "show level_end", "closed level_end", "loaded level_end"), heard);
        assertTrue(ad.hasInterstitialAd("entry"));
    }

    @Test
    public void rewarded() {
        AppsFlyerRewarded ad = AppsFlyerRewarded.getInstance().setAdListener(recorder);
        ad.setUnitId("").init(activity);
        assertFalse(ad.hasRewardedVideo("entry"));

        ad.setUnitId("video").init(activity);
        idle();
        ad.showRewardedVideo("chest");
        idle();
        // A rewarded show reports rewarded between show and closed, then reloads under "chest".
        assertEquals(List.of("loaded ", "show chest", "rewarded chest", "closed chest", "loaded chest"), heard);
        assertTrue(ad.hasRewardedVideo("entry"));
    }

    @Test
    public void bannerAtTheBottomAfterAFailedLoad() {
        FrameLayout container = new FrameLayout(activity);
        AppsFlyerBanner banner = AppsFlyerBanner.getInstance().setAdListener(recorder);
        banner.setUnitId("").init(activity, container);
        banner.showBannerAd(0);
        // With an empty unit id, showing adds no view.
        assertEquals(0, container.getChildCount());

        // a blank unit id fails to load
        banner.setUnitId(" ").init(activity, container);
        idle();
        // The failure reports an empty entry.
        assertEquals(List.of("failed "), heard);
        // the failed banner is let go and a new one loads in its place
        banner.setUnitId("banner").showBannerAd(0);
        // The new banner is still loading, so nothing is shown yet.
        assertEquals(0, container.getChildCount());
        idle();
        assertEquals(List.of("failed ", "loaded "), heard);

        banner.showBannerAd(0);
        // Once loaded, showing adds exactly one view.
        assertEquals(1, container.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The banner sits at the bottom with a height of the width divided by 6.4 and truncated,
        // so a width of 320 gives 50.
        assertEquals((int) (params.width / 6.4f), params.height);
    }

    @Test
    public void aRecreatedActivityGetsABannerOfItsOwn() {
        AppsFlyerBanner banner = AppsFlyerBanner.getInstance().setUnitId("banner");
        banner.init(activity, new FrameLayout(activity));
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(recreated);
        // A second init with another activity and container makes the banner use the new activity.
        banner.init(recreated, container);
        idle();
        banner.showBannerAd(0);
        // The shown view was created with the recreated activity as its context.
        assertSame(recreated, container.getChildAt(0).getContext());
    }
}

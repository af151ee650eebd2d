/*
 * Checks that an ad-limit config entry per platform stops further ads once its count is used. Unit
 * ids go into static maps before launch. The config JSON is keyed by the adapters' own names, and
 * each entry's retryCount is set to 1. One interstitial and one video are then preloaded and
 * shown. After that neither reports as loaded, and a further show sends the game nothing.
 */
package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.InterstitialBridge;
import app.ads.UnityAdBridge;
import app.ads.adapter.InterstitialAdAdapter;
import app.ads.adapter.RewardedAdAdapter;
import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class GameAdLimitsTest {

    @Test
    public void aPlatformEntryLimitsItsAdsAfterItsCount() {
        // The ids must be present before the bridges preload, or no unit exists to load.
        UnityAdBridge.interstitialUnitIds.put("level_end", "inter-unit");
        InterstitialBridge.videoUnitIds.put(InterstitialBridge.placement, "video-unit");
        UnityPlayerActivity game = Game.launch();
        // the platforms' names are hidden: the adapters are asked for them
        String interstitials = new InterstitialAdAdapter(game, null).getName();
        String videos = new RewardedAdAdapter(game, "none").getName();
        game.emj_setAdLimitConfig("{\"" + interstitials + "\":{},\"" + videos + "\":{}}");
        // the entries' value names are hidden too: their numbers are set here
        ConfigStore.entries.get(interstitials).retryCount = 1;
        ConfigStore.entries.get(videos).retryCount = 1;

        game.emj_preLoadInterstitialAd("level_end");
        game.emj_preLoadVideoAd(InterstitialBridge.placement);
        // Preload results arrive on the main looper, so they are checked only after idling.
        Game.idle();
        assertTrue(game.emj_isPreLoadIntersititialAd("level_end"));
        assertTrue(game.emj_isPreLoadVideoAdSuccess(InterstitialBridge.placement));

        game.emj_showInterstitialAd("level_end");
        game.emj_showVideoAd(InterstitialBridge.placement);
        Game.idle();
        // The number of game messages after the first shows serves as the baseline for the refused
        // show.
        int received = Game.received().size();
        // each platform had its one ad: the next ones are not shown
        assertFalse(game.emj_isPreLoadIntersititialAd("level_end"));
        assertFalse(game.emj_isPreLoadVideoAdSuccess(InterstitialBridge.placement));
        game.emj_showInterstitialAd("level_end");
        Game.idle();
        assertEquals(received, Game.received().size());
    }
}

/*
 * Checks rewarded videos through the game's entry points on UnityPlayerActivity by reading the
 * Unity messages sent back. One test covers a show while the video still loads, a full show, the
 * reward recorded in the ad_limits preferences, the next load, and a second manager asked to load
 * while a video is ready. The other checks that RewardedAdController plays a video asked for
 * during its load.
 */
package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ads.InterstitialBridge;
import app.ads2.RewardedAdController;
import app.video.VideoAdManager;
import app.video.VideoListener;

@RunWith(RobolectricTestRunner.class)
public class GameVideoTest {

    @Test
    public void aRewardedVideoPlaysAndTheGameIsToldOnClose() {
        String placement = InterstitialBridge.placement;
        // Gives the placement a unit id so that a video can be loaded for it.
        InterstitialBridge.videoUnitIds.put(placement, "video-unit");
        // Only create() runs here; start, resume and visible come later, so the first show below
        // happens before the activity is resumed.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        UnityPlayerActivity game = controller.get();
        game.emj_hideSplashPage();
        // Drops the messages from creation and the splash, so the next check sees only the answer
        // to the show.
        UnityPlayer.messages.clear();
        // the video is still loading: the game is told at once that there is none
        assertFalse(game.emj_isPreLoadVideoAdSuccess(placement));
        game.emj_showVideoAd(placement);
        assertEquals(List.of(placement), Game.received());

        controller.start().resume().visible();
        game.emj_preLoadVideoAd(placement);
        Game.idle();
        assertTrue(game.emj_isPreLoadVideoAdSuccess(placement));
        // Counts the stored entries before the show, so the later check only needs the count to
        // grow.
        int records = game.getSharedPreferences("ad_limits", Context.MODE_PRIVATE).getAll().size();

        UnityPlayer.messages.clear();
        game.emj_showVideoAd(placement);
        Game.idle();
        // opened, rewarded and closed: each message names the placement, under its own hidden method
        assertEquals(List.of(placement, placement, placement), Game.received());
        // Three distinct method names show that the three messages differ by method and not by
        // payload.
        assertEquals(3, UnityPlayer.messages.stream().map(m -> m[1]).distinct().count());
        // the reward was recorded for the platform's limits
        assertTrue(game.getSharedPreferences("ad_limits", Context.MODE_PRIVATE).getAll().size() > records);
        // the next video loads after the close
        assertTrue(game.emj_isPreLoadVideoAdSuccess(placement));

        // asked to load again while it is ready: the video is kept, and the load succeeds with it
        List<String> heard = new ArrayList<>();
        // A second manager for the same placement, whose listener is a dynamic proxy that records
        // each callback's name and returns null.
        VideoAdManager manager = new VideoAdManager(placement);
        manager.setListener((VideoListener) Proxy.newProxyInstance(VideoListener.class.getClassLoader(),
                new Class<?>[]{VideoListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                }));
        manager.load();
        assertTrue(game.emj_isPreLoadVideoAdSuccess(placement));
        // Runs eleven seconds of main-looper time so that delayed callbacks can fire; exactly one
        // onVideoLoaded is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(List.of("onVideoLoaded"), heard);
    }

    @Test
    public void aVideoAskedForWhileLoadingPlaysOnceLoaded() {
        InterstitialBridge.videoUnitIds.put("chest", "chest-unit");
        UnityPlayerActivity game = Game.launch();
        // No idle happens between making the controller and the show, so the video is still
        // loading when it is asked for.
        RewardedAdController videos = new RewardedAdController(game, "chest");
        assertFalse(videos.canShow("chest"));
        videos.show("chest");
        Game.idle();
        // opened, rewarded and closed
        assertEquals(List.of("chest", "chest", "chest"), Game.received());
    }
}

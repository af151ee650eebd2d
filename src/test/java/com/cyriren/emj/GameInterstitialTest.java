package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ads.interstitial.InterstitialAds;
import ads.interstitial.InterstitialData;
import ads.interstitial.InterstitialDataFactory;
import ads.interstitial.InterstitialListener;
import app.ads.UnityAdBridge;
import app.ads.adapter.InterstitialAdAdapter;

@RunWith(RobolectricTestRunner.class)
public class GameInterstitialTest {
    private String adapterName;

    @Before
    public void setUp() {
        // "level_end" gets a unit id, and the launch key is removed so no launch interstitial
        // loads unless a test maps it again, as theLaunchInterstitialShowsOnceReady does.
        UnityAdBridge.interstitialUnitIds.put("level_end", "inter-unit");
        UnityAdBridge.interstitialUnitIds.remove(UnityAdBridge.adUnitId);
        // With no interval, shows that follow each other at once are not held back.
        InterstitialAds.setIntervalSeconds(0);
    }

    /** The game's messages about an interstitial carry the adapter's name, which is hidden. */
    private long messagesAboutTheAd() {
        // The name is read once per test from a throwaway adapter. JUnit makes a new instance for
        // each test, so the cache never outlives one.
        if (adapterName == null) {
            adapterName = new InterstitialAdAdapter(App.instance, null).getName();
        }
        return Game.received().stream().filter(adapterName::equals).count();
    }

    /** The hidden methods of the messages the game received, in order. */
    private static List<String> methods() {
        return UnityPlayer.messages.stream().map(m -> m[1]).collect(Collectors.toList());
    }

    /**
     * The hidden methods by which the app tells the game that an interstitial is loading, played,
     * closed or failed, in that order.
     */
    private static List<String> eventMethods() {
        // Each callback is fired once so the method it sends can be read. Index 0 is loading, 1
        // played, 2 closed and 3 failed.
        InterstitialListener app = InterstitialAds.getListener();
        InterstitialData ad = new InterstitialAdAdapter(App.instance, null);
        app.onAvailable(ad);
        app.onCompleted(ad);
        app.onClosed(ad);
        app.onFailed(ad);
        List<String> methods = methods();
        // Cleared so these probe messages never count in the test's own assertions.
        UnityPlayer.messages.clear();
        return methods;
    }

    @Test
    public void preloadShowAndInterval() {
        UnityPlayerActivity game = Game.launch();
        List<String> event = eventMethods();
        // "no_unit" has no unit id in the map, so it never loads (checked below).
        game.emj_preLoadInterstitialAd("no_unit");
        game.emj_preLoadInterstitialAd("level_end");
        // The load is not finished until the main looper idles.
        assertFalse(game.emj_isPreLoadIntersititialAd("level_end"));
        Game.idle();
        assertTrue(game.emj_isPreLoadIntersititialAd("level_end"));
        assertFalse(game.emj_isPreLoadIntersititialAd("no_unit"));
        // Only the loading of "level_end" reached the game. "no_unit" sent nothing.
        assertEquals(1, messagesAboutTheAd());

        game.emj_showInterstitialAd("level_end");
        Game.idle();
        // shown, closed, and loading the next one: the game hears of each
        assertEquals(4, messagesAboutTheAd());
        // Loading, played, closed, then the loading of the next ad.
        assertEquals(List.of(event.get(0), event.get(1), event.get(2), event.get(0)), methods());

        // the next one is loaded, but inside the interval it is not shown
        assertTrue(game.emj_isPreLoadIntersititialAd("level_end"));
        game.emj_setIntstitlAdInterval(60);
        // Inside the 60 s interval a loaded ad reports not ready, and a show sends nothing, so the
        // total stays at 4.
        assertFalse(game.emj_isPreLoadIntersititialAd("level_end"));
        game.emj_showInterstitialAd("level_end");
        Game.idle();
        assertEquals(4, Game.received().size());

        game.emj_setIntstitlAdInterval(0);
        assertTrue(game.emj_isPreLoadIntersititialAd("level_end"));
        game.emj_showInterstitialAd("level_end");
        Game.idle();
        // 4 before, plus played, closed and the next loading, gives 7.
        assertEquals(7, Game.received().size());
    }

    @Test
    public void theLaunchInterstitialShowsOnceReady() {
        UnityAdBridge.interstitialUnitIds.put(UnityAdBridge.adUnitId, "launch-unit");
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        UnityPlayerActivity game = controller.get();
        // Drops what create sent, so the counts below start at zero.
        UnityPlayer.messages.clear();
        // the game is ready before the ad is: the ad is waited for
        game.emj_hideSplashPage();
        controller.start().resume().visible();
        Game.idle();
        // Nothing has arrived after idle. One second of looper time brings the show.
        assertEquals(0, messagesAboutTheAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // shown, closed, and loading the next one
        assertEquals(3, messagesAboutTheAd());

        // the timer of the start asks again: the launch interstitial shows once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds: the next launch ad is loaded but not shown, so the count stays 3.
        assertTrue(game.emj_isPreLoadIntersititialAd(UnityAdBridge.adUnitId));
        assertEquals(3, messagesAboutTheAd());
    }

    @Test
    public void aFailedLoadIsToldOnceAndTriedAgain() {
        // a blank unit id fails to load
        UnityAdBridge.interstitialUnitIds.put("level_end", " ");
        UnityPlayerActivity game = Game.launch();
        List<String> event = eventMethods();
        game.emj_preLoadInterstitialAd("level_end");
        // After thirty seconds of looper time, only one loading and one failure have arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of(event.get(0), event.get(3)), methods());
        assertFalse(game.emj_isPreLoadIntersititialAd("level_end"));

        // A new request after a failure starts again, and the game is told loading and failed once
        // more.
        game.emj_preLoadInterstitialAd("level_end");
        Game.idle();
        assertEquals(List.of(event.get(0), event.get(3), event.get(0), event.get(3)), methods());
    }

    /** A child ad of a placement's group, loaded and clicked by the test itself. */
    static class ChildAd extends InterstitialData {
        ChildAd(Context context, String placementName) {
            super(context, placementName);
        }

        /**
         * Lets the test decide when the group hears of a load.
         */
        void load() {
            notifyLoaded();
        }

        void click() {
            notifyClicked();
        }

        @Override
        public String getName() {
            return "child";
        }

        @Override
        protected Map<String, String> getUnitIdMap() {
            // Shares the interstitial unit ids, so "level_end" resolves as it does for the real
            // ads.
            return UnityAdBridge.interstitialUnitIds;
        }

        @Override
        protected void clearData() {
        }

        /**
         * Reports a show without displaying anything.
         */
        @Override
        protected boolean show() {
            return true;
        }

        @Override
        protected boolean isReady() {
            return canShow;
        }
    }

    @Test
    public void aClickOnAChildKeepsItsGroupLoaded() {
        Game.launch();
        // A one-element array, so the anonymous factory can hand the child it built back to the
        // test.
        ChildAd[] child = new ChildAd[1];
        InterstitialAds.setDataFactory(new InterstitialDataFactory() {
            @Override
            public InterstitialData createAd(Context context, int id, String placementName) {
                return child[0] = new ChildAd(context, placementName);
            }
        });
        InterstitialData group = InterstitialAds.loadAd("level_end");
        // The child's load alone makes the group showable.
        child[0].load();
        assertTrue(group.canShow);

        // A click must not clear the group's loaded state.
        child[0].click();
        assertTrue(group.canShow);
        // the game hears of the click once, from the child
        assertEquals(List.of("child"), Game.received());
    }
}

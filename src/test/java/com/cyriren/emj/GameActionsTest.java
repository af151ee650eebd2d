/*
 * Robolectric tests call the game activity's emj_ methods on an activity from Game.launch, which
 * is set up with its splash gone and its message list empty. Results are read back through
 * Robolectric shadows: the next started activity, the latest toast and the clipboard's primary
 * clip, plus the lists that the analytics classes record into. An app counts as installed once
 * `install` has registered a component and an intent filter for it in the shadow package manager.
 * Intent resolution then finds that app or finds none.
 */
package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActionsTest {

    /** Installs an app whose activity takes the intent filter. */
    private static void install(Context context, String packageName, IntentFilter filter) {
        // The component is always named after the package plus ".Main", so later lookups by
        // package name reach this activity.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // If the component already exists it is not added again, so one package can be installed
        // with several filters.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * A package with this MAIN plus LAUNCHER filter is what the test expects the app to see as
     * installed and openable.
     */
    private static IntentFilter launcher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    /**
     * This is null until something has been copied, so call it only after a copy or share.
     */
    private static ClipData clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
    }

    @Test
    public void feedbackMail() {
        UnityPlayerActivity game = Game.launch();
        game.emj_feedback("crash at level 3");
        // the mail action is hidden, so no app takes the mail: the player is told so
        assertNull(shadowOf(game).getNextStartedActivity());
        // Only the toast's presence is checked, not its wording.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyShareAndToast() throws Exception {
        UnityPlayerActivity game = Game.launch();
        game.emj_copy("code", "INVITE42");
        assertEquals("code", clip(game).getDescription().getLabel());
        assertEquals("INVITE42", clip(game).getItemAt(0).getText());

        // the app to share to is hidden: no app takes it, and no app shares at all
        game.emj_share("{\"key\":\"Play with me\",\"value\":\"https://example.test\"}");
        // Sharing still puts the key text on the clipboard when no app takes the share.
        assertEquals("Play with me", clip(game).getDescription().getLabel());
        assertNull(shadowOf(game).getNextStartedActivity());

        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        // Android resolves implicit activity starts only to activities in the default category, so
        // the share target would stay unmatched without this.
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        install(game, "com.example.chat", send);
        game.emj_share("{\"key\":\"Play with me\",\"value\":\"https://example.test\"}");
        // With a target present, the share goes out as a chooser that wraps the send intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me", shared.getStringExtra(Intent.EXTRA_TEXT));

        game.emj_toast("Saved");
        // The toast is posted to the main looper and is not visible until it runs.
        Game.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openStoreAppAndWebPage() {
        UnityPlayerActivity game = Game.launch();
        game.emj_openAppInGooglePlay();
        // Both the store link and the rating link end with the app's own package name.
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith(game.getPackageName()));
        game.emj_rateStar();
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith(game.getPackageName()));
        game.emj_openAppInGooglePlayByPg("com.example.other");
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().contains("com.example.other"));
        game.emj_openWebPage("https://example.test/news");
        assertEquals("https://example.test/news", shadowOf(game).getNextStartedActivity().getDataString());

        install(game, "com.example.friend", launcher());
        assertTrue(game.emj_checkAppInstalled("com.example.friend"));
        assertFalse(game.emj_checkAppInstalled("com.example.missing"));
        game.emj_openApp("com.example.friend");
        assertEquals("com.example.friend", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        game.emj_openApp("com.example.missing");
        // Opening a package that has no registered launcher activity starts nothing at all.
        assertNull(shadowOf(game).getNextStartedActivity());

        // an update opens the app when it is there, else its page
        game.emj_updateApp("{\"packageName\":\"com.example.friend\",\"url\":\"https://example.test/friend\"}");
        assertEquals("com.example.friend", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        game.emj_updateApp("{\"packageName\":\"com.example.missing\",\"url\":\"https://example.test/missing\"}");
        assertEquals("https://example.test/missing", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void analyticsReachTheirServices() {
        UnityPlayerActivity game = Game.launch();
        // This clears entries from the launch and from earlier tests, so the equality below sees
        // only the five calls made here.
        MobclickAgent.recorded.clear();
        game.emj_onEvent("level_start");
        game.emj_onEventParam("level", "3");
        game.emj_onEvent("shop", Collections.singletonMap("item", "sword"));
        game.emj_onEventValue("play_time", 42);
        game.emj_onProfileSignIn("INVITE42");
        // The sign-in is recorded with the invite code's hashCode, while App.INVITE_CODE keeps the
        // raw string.
        assertEquals(List.of("event level_start", "event level 3", "event shop {item=sword}",
                "value play_time null 42", "signIn " + "INVITE42".hashCode()), MobclickAgent.recorded);
        assertEquals("INVITE42", App.INVITE_CODE);

        // the error's hash is read under one hidden key and stored under another: each report goes
        game.emj_reportError("boom");
        game.emj_reportError("boom");
        // Entries are counted rather than compared as a list because other records may come
        // between them; two identical errors give a count of 2.
        assertEquals(2, MobclickAgent.recorded.stream().filter("error boom"::equals).count());

        game.emj_adjustEvent("token1");
        game.emj_adjustEventWithRevenue("token2", 1.5, "USD");
        // Tracked events are appended in call order, so token2 is last and token1 is the one
        // before it.
        AdjustEvent revenue = Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
        assertEquals("token2", revenue.eventToken);
        assertEquals(1.5, revenue.revenue, 0);
        assertEquals("USD", revenue.currency);
        assertEquals("token1", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 2).eventToken);
    }
}

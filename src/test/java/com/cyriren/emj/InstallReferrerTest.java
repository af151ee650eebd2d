/*
 * Checks that the install referrer, set before the activity is built, reaches the game as a
 * message and is saved in the default shared preferences once the main looper runs the activity's
 * start work.
 */
package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void theReferrerIsStoredAndReachesTheGame() {
        // the store answers the connection the app opened at its start
        InstallReferrerClient.setReferrer("utm_source=friend&utm_medium=invite", 1700000000L, 1700000100L);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        game.emj_hideSplashPage();
        // Clears the messages from creation and the splash, so the list below holds only the
        // referrer.
        UnityPlayer.messages.clear();
        Game.idle();
        assertEquals(List.of("utm_source=friend&utm_medium=invite"), Game.received());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getAll()
                .containsValue("utm_source=friend&utm_medium=invite"));
    }
}

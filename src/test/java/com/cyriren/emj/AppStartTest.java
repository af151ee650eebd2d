package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): the app as Android runs it, from its launcher activity to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void start() {
        // Robolectric created the application before the test, so App.instance is already set.
        System.out.println("Application: " + App.instance.getClass().getName());
        AppActivity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The launcher starts the game through an intent rather than showing anything itself.
        Intent route = shadowOf(launcher).getNextStartedActivity();
        System.out.println("AppActivity routes to " + route.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // the flag compares two hidden strings, which differ: the game is started
        assertEquals(UnityPlayerActivity.class.getName(), route.getComponent().getClassName());

        // The game is built from the launcher's own intent, so it gets whatever the route carries.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class, route).setup();
        UnityPlayerActivity activity = game.get();
        // Runs the posted start-up work before the splash view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.emj_splash));
        // nothing reaches the game before it says it is ready
        assertTrue(UnityPlayer.messages.isEmpty());

        // Hiding the splash is the game saying it is ready; after this, messages to it are let
        // through.
        activity.emj_hideSplashPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.emj_splash));
        // Only pause and resume are checked against Adjust; stop and start are there for the four
        // statuses counted below.
        game.pause();
        assertFalse(Adjust.isResumed());
        game.stop().start().resume();
        assertTrue(Adjust.isResumed());
        shadowOf(Looper.getMainLooper()).idle();
        for (String[] message : UnityPlayer.messages) {
            System.out.println("Unity received: " + String.join(" ", message));
        }
        // pause, stop, start and resume, each its own status, to one game object and method
        assertEquals(4, UnityPlayer.messages.size());
        assertEquals(4, UnityPlayer.messages.stream().map(m -> m[2]).distinct().count());
        assertEquals(1, UnityPlayer.messages.stream().map(m -> m[0] + m[1]).distinct().count());
    }
}

package com.cyriren.emj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Helpers of the app's tests: the game as it runs, and what it received. */
final class Game {

    /** The game's activity as Android starts it, once the game said it is ready. */
    static UnityPlayerActivity launch() {
        // A full setup, so the activity is created, started and resumed as Android would do it.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Until the game says it is ready nothing is passed to it, so the helpers do this first.
        activity.emj_hideSplashPage();
        idle();
        // Cleared, so that received() shows only what the test itself caused.
        UnityPlayer.messages.clear();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of each message the game received. */
    static List<String> received() {
        List<String> data = new ArrayList<>();
        // Messages can be added from other threads, so the list is read under its lock.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                // Index 2 is the data; 0 and 1 name the game object and method.
                data.add(message[2]);
            }
        }
        return data;
    }
}

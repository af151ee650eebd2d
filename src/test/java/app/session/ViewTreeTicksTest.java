/*
 * Checks the periodic view-tree ticks of a running session. The first tick sends the laid-out tree
 * with the session id, and a tick that finds the same tree sends nothing. A visibility change
 * leads to a treeForced call, and finishing the session leaves nothing scheduled on the main
 * looper.
 */
package app.session;

import static app.session.Sessions.await;
import static app.session.Sessions.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.SdkEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewTreeTicksTest {

    @Test
    public void ticksSendTheTreeToTheRunningSession() throws Exception {
        SdkEntry.initialize("app", RuntimeEnvironment.getApplication());
        // The activity gets window focus so that its views count as shown when the tree is read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        FrameLayout adView = new FrameLayout(activity);
        activity.setContentView(adView);
        // Idling lays out the ad view before the session reads it.
        shadowOf(Looper.getMainLooper()).idle();

        AdSession session = Sessions.nativeSession(OwnerType.NATIVE);
        session.registerAdView(adView);
        session.start();
        await(() -> lastScript(session).contains("adSession.treeChanged("));
        String sent = lastScript(session);
        // The payload names the session by its id.
        assertTrue(sent, sent.contains("\"adSessionId\":\"" + ((AdSessionImpl) session).getId() + "\""));

        // the next tick finds the same tree and sends nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The sleep gives any background comparison time to end, and the idle delivers whatever it
        // posted; the script must stay unchanged.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, lastScript(session));

        // Hiding the ad view changes the tree, so the next tick sends a treeForced call.
        adView.setVisibility(View.INVISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> lastScript(session).contains("adSession.treeForced("));

        session.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After finish and one more second of looper time, no task is left scheduled, so the ticks
        // have stopped.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}

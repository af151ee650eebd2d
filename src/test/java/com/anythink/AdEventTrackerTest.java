/*
 * Checks that showing a rewarded video reports one impression to the event reporter and forwards
 * it to the Facebook logger set in AppStateHolder. A click sent straight to AdEventTracker is
 * reported too but not forwarded. The reporter's calls are read back from the Robolectric log.
 */
package com.anythink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.appsflyer.appstate.AppStateHolder;
import com.appsflyer.events.Events;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEventTrackerTest {

    /**
     * The reporter's ad events are found as log messages under the "appsflyer_events" tag that
     * begin with "called logAd".
     */
    private static List<String> adEventsLogged() {
        return ShadowLog.getLogsForTag("appsflyer_events").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("called logAd")).collect(Collectors.toList());
    }

    @Test
    public void impressionsAndClicksAreReported() {
        Events.init(RuntimeEnvironment.getApplication());
        AppEventsLogger facebook = AppEventsLogger.newLogger(RuntimeEnvironment.getApplication());
        // The Facebook logger must be set before the ad shows, or the impression has nowhere to be
        // forwarded.
        AppStateHolder.setEventLogger(facebook);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ATRewardVideoAdWrapper video = ATRewardVideoAdWrapper.getInstance("video", activity);
        video.loadAd();
        // Idling delivers the load callback, so the ad is ready before it is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isReady());
        video.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // One impression is reported, with sdk applovin, type video and revenue 0.0.
        assertEquals(List.of("called logAd...sdk: applovin type: video event: impression revenue: 0.0"), adEventsLogged());
        assertEquals(List.of("AdImpression"), facebook.events);
        // The forwarded event carries ad_type "rewarded_video".
        assertEquals("rewarded_video", facebook.parameters.get(0).getString("ad_type"));

        // The click is reported as the second ad event.
        AdEventTracker.trackAdEvent("click", "banner", new MaxAd("banner", "network", null));
        assertEquals("called logAd...sdk: applovin type: banner event: click revenue: 0.0", adEventsLogged().get(1));
        // Facebook still holds only the impression, so clicks are not forwarded.
        assertEquals(1, facebook.events.size());
    }
}

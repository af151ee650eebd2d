/*
 * Checks how AdjustSdk picks the channel from attribution callbacks. The latest network is always
 * kept, but only the first non-organic one becomes the channel, and it is logged once when it
 * arrives. A later init reports the stored channel again even when the live attribution is
 * organic.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustSdkTest {

    /**
     * Builds an attribution with only the network set and delivers it the way an Adjust callback
     * would.
     */
    private static void attribute(String network) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = network;
        Adjust.attributionArrived(attribution);
    }

    /** How often the channel went to the event reporter. */
    private static long channelsLogged() {
        // Counts only exact SdkChannel messages under the reporter's tag.
        return ShadowLog.getLogsForTag("appsflyer_events").stream()
                .filter(log -> log.msg.equals("called logUserStatus...name: SdkChannel")).count();
    }

    @Test
    public void theFirstNonOrganicNetworkIsTheChannel() {
        Application app = RuntimeEnvironment.getApplication();
        AdjustSdk.init(app, "token");
        assertNotNull(Adjust.getConfig());
        // Init alone reports no channel.
        assertEquals(0, channelsLogged());

        attribute("Organic");
        assertEquals("Organic", AdjustSdk.getAdjustNetwork());
        // An organic network is stored as the network but not as the channel, and nothing is
        // reported.
        assertEquals("", AdjustSdk.getAdjustNoOrganicNetwork());
        assertEquals(0, channelsLogged());

        attribute("Facebook");
        attribute("Google");
        assertEquals("Google", AdjustSdk.getAdjustNetwork());
        // A later "Google" does not replace "Facebook" as the channel, and the channel is reported
        // once.
        assertEquals("Facebook", AdjustSdk.getAdjustNoOrganicNetwork());
        assertEquals(1, channelsLogged());

        // the next launch: the live attribution is organic, the stored channel is reported
        attribute("ORGANIC");
        AdjustSdk.init(app, "token");
        // "ORGANIC" in capitals is handled as organic here, and the new init reports the stored
        // "Facebook" channel a second time.
        assertEquals(2, channelsLogged());
    }
}

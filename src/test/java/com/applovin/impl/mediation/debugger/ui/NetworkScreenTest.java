/*
 * Drives the mediation debugger's network screen under Robolectric. open() starts the screen from
 * another screen, takes the started intent from the shadow and builds the real activity from it.
 * network() makes a DebuggerInfo with an INFO row at position 0 and a TEST_ADS row at position 1,
 * and tapRow clicks a row and idles the looper. A ready network's test-ads row opens the multi-ad
 * activity with the same info. A disabled network sets the restart flag read through settings.gg()
 * and shows a dialog, and the info row shows instructions.
 */
package com.applovin.impl.mediation.debugger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.applovin.impl.sdk.l_2;
import com.applovin.impl.mediation.debugger.ui.c.b_2;
import com.applovin.mediation.MaxDebuggerMultiAdActivity;
import com.applovin.sdk.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import items.ListItem;
import networks.DebuggerInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkScreenTest {
    /**
     * JUnit makes a new test instance per test method, so each test starts with its own object and
     * with the restart flag clear.
     */
    private final l_2 settings = new l_2(new com.applovin.impl.sdk.a_2(RuntimeEnvironment.getApplication()));

    /** Opens a network's screen the way the SDK does, from another debugger screen. */
    private com.applovin.impl.mediation.debugger.ui.c.a_2 open(DebuggerInfo info) {
        com.applovin.impl.mediation.debugger.ui.c.a_2 opener =
                Robolectric.buildActivity(com.applovin.impl.mediation.debugger.ui.c.a_2.class).setup().get();
        // The callback passed along hands the info to the screen that opens.
        opener.startActivity(com.applovin.impl.mediation.debugger.ui.c.a_2.class, settings.gB(), screen -> screen.initialize(info));
        // Robolectric does not launch the activity, so the intent is taken from the opener's
        // shadow and built into an activity on the next line.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(com.applovin.impl.mediation.debugger.ui.c.a_2.class, intent).setup().get();
    }

    private static void tapRow(com.applovin.impl.mediation.debugger.ui.c.a_2 screen, int row) {
        ListView list = screen.findViewById(R.id.listView);
        list.getChildAt(row).performClick();
        // Idling runs whatever the click posted, such as a dialog or an activity start, before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DebuggerInfo network(DebuggerInfo.StatusType status) {
        // Rows are identified by the enum ordinal, and their order fixes the positions tapRow
        // uses: INFO at 0 and TEST_ADS at 1.
        return new DebuggerInfo("Network", status, settings, List.of(
                new ListItem(b_2.a_2.INFO.ordinal(), "Adapter", "Add the adapter to the app."),
                new ListItem(b_2.a_2.TEST_ADS.ordinal(), "Test ads", "Enable the network first.")));
    }

    @Test
    public void aReadyNetworkOpensTheMultiAdScreen() {
        DebuggerInfo info = network(DebuggerInfo.StatusType.READY);
        com.applovin.impl.mediation.debugger.ui.c.a_2 screen = open(info);
        assertEquals("Network", screen.getTitle());
        tapRow(screen, 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        MaxDebuggerMultiAdActivity multi = Robolectric.buildActivity(MaxDebuggerMultiAdActivity.class, intent).create().get();
        // The multi-ad screen receives the very same DebuggerInfo object, and a ready network
        // shows no dialog.
        assertSame(info, multi.getInfo());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aDisabledNetworkNeedsARestartAndOtherRowsShowInstructions() {
        com.applovin.impl.mediation.debugger.ui.c.a_2 screen = open(network(DebuggerInfo.StatusType.DISABLED));
        assertFalse(settings.gg().isRestartRequired());
        // Tapping test ads on a disabled network sets the restart flag and shows "Restart
        // Required" with that row's text.
        tapRow(screen, 1);
        assertTrue(settings.gg().isRestartRequired());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Restart Required", dialog.getTitle());
        assertEquals("Enable the network first.", dialog.getMessage());

        // The info row shows its text under "Instructions" and starts no activity.
        tapRow(screen, 0);
        dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Instructions", dialog.getTitle());
        assertEquals("Add the adapter to the app.", dialog.getMessage());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}

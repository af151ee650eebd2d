/*
 * Checks an ad session's life cycle on a native session. It covers argument checks, ad view
 * ownership across sessions, duplicate obstructions, and the script calls sent on start and on a
 * volume change. It also checks that after finish, further calls change nothing.
 */
package app.session;

import static app.session.Sessions.await;
import static app.session.Sessions.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.SdkEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the music stream volume, then announces a change on the system settings URI so content
     * observers react, and idles the main looper so their callbacks run before the test reads the
     * script.
     */
    private void setVolume(int level) {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionViewsObstructionsStartAndFinish() throws Exception {
        SdkEntry.initialize("app", app);
        // A null configuration or a null context is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> AdSession.create(null,
                AdSessionContext.createNativeAdSessionContext(Partner.create("p", "1"), "", Collections.emptyList())));
        assertThrows(IllegalArgumentException.class, () -> AdSession.create(
                AdSessionConfiguration.create(OwnerType.NATIVE, OwnerType.NONE), null));

        AdSessionImpl first = (AdSessionImpl) Sessions.nativeSession(OwnerType.NATIVE);
        AdSessionImpl second = (AdSessionImpl) Sessions.nativeSession(OwnerType.NATIVE);
        View adView = new View(app);
        // Registering the same view on a second session takes it away from the first, so only the
        // second session holds it.
        first.registerAdView(adView);
        second.registerAdView(adView);
        assertNull(first.getAdView());
        assertSame(adView, second.getAdView());
        assertThrows(IllegalArgumentException.class, () -> first.registerAdView(null));

        View cover = new View(app);
        first.addFriendlyObstruction(cover);
        // Adding the same obstruction twice keeps it once.
        first.addFriendlyObstruction(cover);
        assertEquals(1, first.getFriendlyObstructions().size());
        first.removeFriendlyObstruction(cover);
        assertEquals(0, first.getFriendlyObstructions().size());
        assertThrows(IllegalArgumentException.class, () -> first.addFriendlyObstruction(null));

        // At maximum volume, the script sent on start carries deviceVolume as 1.
        setVolume(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        first.start();
        assertTrue(first.isRunning());
        assertTrue(lastScript(first), lastScript(first).contains("\"deviceVolume\":1"));
        // the first tick's result comes back from a background task: wait for it before the volume step
        await(() -> lastScript(first).contains("adSession.treeForced("));
        // Muting sends the volume as 0.0 through setDeviceVolume.
        setVolume(0);
        assertTrue(lastScript(first), lastScript(first).contains("adSession.setDeviceVolume(0.0)"));

        first.finish();
        assertTrue(first.isFinished());
        // Finishing drops the internal session.
        assertNull(first.getInternalSession());
        // After finish, registering a view and adding an obstruction are ignored, and a second
        // finish does not throw.
        first.registerAdView(adView);
        first.addFriendlyObstruction(cover);
        first.finish();
        assertEquals(0, first.getFriendlyObstructions().size());
    }
}

/*
 * Checks impression handles. A session gets at most one handle, and startTracking both starts the
 * session and sends the impression to the script. Any later call fails, as does a call on a
 * session whose impression owner is the script.
 */
package app.session;

import static app.session.Sessions.lastScript;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.SdkEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImpressionTest {

    @Test
    public void oneHandleOneImpression() {
        SdkEntry.initialize("app", RuntimeEnvironment.getApplication());
        AdSession session = Sessions.nativeSession(OwnerType.NATIVE);
        AdSessionHandle handle = AdSessionHandle.createSession(session);
        // A second handle for the same session is refused.
        assertThrows(IllegalStateException.class, () -> AdSessionHandle.createSession(session));

        handle.startTracking();
        assertTrue(((AdSessionImpl) session).isRunning());
        assertTrue(lastScript(session).contains("adSession.impression()"));
        // Tracking starts only once, and a finished session cannot be tracked either.
        assertThrows(IllegalStateException.class, handle::startTracking);

        session.finish();
        assertThrows(IllegalStateException.class, handle::startTracking);

        // the impression belongs to the script here, not to native code
        AdSessionHandle scriptOwned = AdSessionHandle.createSession(Sessions.nativeSession(OwnerType.JAVASCRIPT));
        // A JAVASCRIPT impression owner makes native startTracking throw IllegalStateException.
        assertThrows(IllegalStateException.class, scriptOwned::startTracking);
    }
}

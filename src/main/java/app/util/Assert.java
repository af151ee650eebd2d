/*
 * Static checks that throw instead of returning: IllegalArgumentException for a null argument,
 * IllegalStateException for an inactive SDK, a session that already holds a handle, a finished
 * session, or one whose configuration denies native impressions.
 */
package app.util;

import app.sdk.SdkEntry;
import app.session.AdSessionImpl;

/**
 * Argument and state checks of the measurement SDK; each refusal is an exception.
 */
public class Assert {

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkReady() {
        if (!SdkEntry.isActive()) {
            throw new IllegalStateException("Method called before SDK activation");
        }
    }

    /**
     * A session takes one AdSessionHandle.
     */
    public static void validateForCreation(AdSessionImpl session) {
        // A session with no internal session yet passes; only an attached handle refuses it.
        if (session.getInternalSession() != null && session.getInternalSession().getHandle() != null) {
            throw new IllegalStateException("AdSessionHandle already exists");
        }
    }

    public static void validateSession(AdSessionImpl session) {
        if (session.isFinished()) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    public static void validateForImpression(AdSessionImpl session) {
        if (!session.isSessionPermitted()) {
            throw new IllegalStateException("Impression is not permitted by the AdSessionConfiguration");
        }
    }
}

/*
 * Binds one AdSessionImpl to a handle that the internal session keeps, and drives the session
 * through start and a single impression.
 */
package app.session;

import app.util.Assert;

public final class AdSessionHandle {
    private final AdSessionImpl session;

    private AdSessionHandle(AdSessionImpl session) {
        this.session = session;
    }

    public static AdSessionHandle createSession(AdSession adSession) {
        // The cast runs before the checks; null passes the cast, but a session of another subclass
        // fails with ClassCastException.
        AdSessionImpl impl = (AdSessionImpl) adSession;
        Assert.checkNotNull(adSession, "AdSession is null");
        Assert.validateForCreation(impl);
        Assert.validateSession(impl);

        AdSessionHandle handle = new AdSessionHandle(impl);
        impl.getInternalSession().attachHandle(handle);
        return handle;
    }

    public void startTracking() {
        Assert.validateSession(session);
        Assert.validateForImpression(session);

        // Errors from start are swallowed; the impression is sent only if the session is then
        // running, and a second impression makes sendImpression throw IllegalStateException.
        if (!session.isRunning()) {
            try {
                session.start();
            } catch (Exception ignored) {}
        }

        if (session.isRunning()) {
            session.sendImpression();
        }
    }
}

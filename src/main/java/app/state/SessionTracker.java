package app.state;

import app.session.AdSessionImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The ad sessions that exist (created, not finished) and those running among them; the first
 * start and the last finish are told to the AdRegistry.
 */
public class SessionTracker {
    private static final SessionTracker instance = new SessionTracker();

    private final ArrayList<AdSessionImpl> sessions = new ArrayList<>();
    private final ArrayList<AdSessionImpl> activeSessions = new ArrayList<>();
    /**
     * Null until AdRegistry.initialize sets it.
     */
    AdRegistry registry;

    public static SessionTracker getInstance() {
        return instance;
    }

    /**
     * The tracker while at least one session runs, else null.
     */
    public static SessionTracker getActive() {
        // Gives the singleton or null, so callers read null as "nothing running".
        return instance.activeSessions.isEmpty() ? null : instance;
    }

    public Collection<AdSessionImpl> getSessions() {
        return Collections.unmodifiableCollection(sessions);
    }

    public Collection<AdSessionImpl> getActiveSessions() {
        return Collections.unmodifiableCollection(activeSessions);
    }

    public void onSessionCreated(AdSessionImpl session) {
        sessions.add(session);
    }

    public void onSessionStarted(AdSessionImpl session) {
        activeSessions.add(session);
        // Only the step from zero to one running session is reported.
        if (activeSessions.size() == 1 && registry != null) {
            registry.onRunning(true);
        }
    }

    public void onSessionFinished(AdSessionImpl session) {
        sessions.remove(session);
        // remove is true only for a session that was running, so finishing one never started
        // signals nothing.
        if (activeSessions.remove(session) && activeSessions.isEmpty() && registry != null) {
            registry.onRunning(false);
        }
    }
}

/*
 * Concrete ad session that owns one internal session, HTML or native by context type, plus the ad
 * view and friendly obstructions held as ViewReferences. The lifecycle runs create, start,
 * impression, finish: the constructor prepares the internal session and registers with
 * SessionTracker, start reports to the tracker and starts the internal session with the current
 * device volume, and finish tears both down. After finish, all mutators return early, and
 * registering a view clears that view from other tracked sessions.
 */
package app.session;

import android.view.View;

import app.internal.HtmlAdSession;
import app.internal.InternalAdSession;
import app.internal.NativeAdSession;
import app.state.GlobalManager;
import app.state.SessionTracker;
import app.util.Assert;
import app.view.ViewReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class AdSessionImpl extends AdSession {
    private final AdSessionConfiguration config;
    private final AdSessionContext context;

    private final List<ViewReference> friendlyObstructions = new ArrayList<>();
    private ViewReference adViewRef;
    private String id;
    private InternalAdSession internalSession;

    private boolean started = false;
    private boolean finished = false;
    private boolean impressionSent;

    AdSessionImpl(AdSessionConfiguration config, AdSessionContext context) {
        this.config = config;
        this.context = context;

        // setAdView(null) gives adViewRef an empty reference, so getAdView and finish can use it
        // before any view is registered.
        this.id = UUID.randomUUID().toString();
        setAdView(null);

        if (context.getContextType() == ContextType.HTML) {
            internalSession = new HtmlAdSession(context.getWebView());
        } else {
            internalSession = new NativeAdSession(context.getNativeResources(), context.getNativeContent());
        }

        // prepare runs before SessionTracker learns of the session, and configuration is applied
        // last; keep this order when adding setup steps.
        internalSession.prepare();
        SessionTracker.getInstance().onSessionCreated(this);
        internalSession.applyConfiguration(config);
    }

    private void setAdView(View adView) {
        this.adViewRef = new ViewReference(adView);
    }

    // Another session that still tracks the same view loses its reference to it.
    private void clearOtherSessionsForView(View adView) {
        Collection<AdSessionImpl> sessions = SessionTracker.getInstance().getSessions();
        if (sessions == null || sessions.size() <= 0) {
            return;
        }

        for (AdSessionImpl session : sessions) {
            if (session != this && session.getAdView() == adView) {
                session.adViewRef.clear();
            }
        }
    }

    /**
     * Scans linearly, comparing by reference identity rather than equals, and returns the first
     * match or null.
     */
    private ViewReference findObstruction(View view) {
        ViewReference match = null;
        for (ViewReference ref : friendlyObstructions) {
            if (ref.get() == view) {
                match = ref;
                break;
            }
        }
        return match;
    }

    private void checkObstruction(View view) {
        if (null == view) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
    }

    private void checkImpressionNotSent() {
        if (impressionSent) {
            throw new IllegalStateException("Impression event can only be sent once");
        }
    }

    @Override
    public void clearFriendlyObstructions() {
        if (finished) {
            return;
        }

        friendlyObstructions.clear();
    }

    public String getId() {
        return id;
    }

    public InternalAdSession getInternalSession() {
        return internalSession;
    }

    @Override
    public void registerAdView(View adView) {
        if (finished) {
            return;
        }

        Assert.checkNotNull(adView, "AdView is null");

        // Registering the same view again does nothing, so onAdViewChanged fires and other
        // sessions are cleared only when the view actually changes.
        if (getAdView() == adView) {
            return;
        }

        setAdView(adView);
        getInternalSession().onAdViewChanged();
        clearOtherSessionsForView(adView);
    }

    @Override
    public void removeFriendlyObstruction(View friendlyObstruction) {
        if (finished) {
            return;
        }

        checkObstruction(friendlyObstruction);

        ViewReference match = findObstruction(friendlyObstruction);
        if (match != null) {
            friendlyObstructions.remove(match);
        }
    }

    @Override
    public void addFriendlyObstruction(View friendlyObstruction) {
        if (finished) {
            return;
        }

        checkObstruction(friendlyObstruction);

        // Duplicates are ignored, so each view appears at most once in the obstruction list.
        if (findObstruction(friendlyObstruction) == null) {
            friendlyObstructions.add(new ViewReference(friendlyObstruction));
        }
    }

    /**
     * Returns the live list rather than a copy, so changes by the caller alter this session's
     * obstructions.
     */
    public List<ViewReference> getFriendlyObstructions() {
        return friendlyObstructions;
    }

    void sendImpression() {
        // impressionSent is set only after publishImpression returns, so if publishing throws, the
        // flag stays false.
        checkImpressionNotSent();
        getInternalSession().publishImpression();
        impressionSent = true;
    }

    public View getAdView() {
        return adViewRef.get();
    }

    /**
     * True only between start and finish; a session finished without being started is never
     * running.
     */
    public boolean isRunning() {
        return started && !finished;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }

        // finished is set only after the view and obstructions are cleared, because
        // clearFriendlyObstructions returns early once finished is true.
        adViewRef.clear();
        clearFriendlyObstructions();
        finished = true;

        // The internal session finishes before the tracker drops this session; it is then released
        // and nulled, so getInternalSession returns null afterwards.
        getInternalSession().finish();
        SessionTracker.getInstance().onSessionFinished(this);
        getInternalSession().release();
        internalSession = null;
    }

    public boolean isSessionPermitted() {
        return config.isSessionPermitted();
    }

    public boolean isVideoPermitted() {
        return config.isVideoPermitted();
    }

    @Override
    public void start() {
        // started stays true after finish, so a started session that has finished cannot be
        // started again.
        if (started) {
            return;
        }

        started = true;
        SessionTracker.getInstance().onSessionStarted(this);

        // The volume from GlobalManager is set before the internal session starts.
        internalSession.setDeviceVolume(GlobalManager.getInstance().getVolume());
        internalSession.start(this, context);
    }
}

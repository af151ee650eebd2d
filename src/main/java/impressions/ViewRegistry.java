/*
 * Holds per-tick state for impression tracking. collect fills it from the running sessions of the
 * active SessionTracker; the tracker's tree walk then classifies views with getViewType and
 * consumes entries with takeViewId and takePendingIds; clearAll resets everything before the next
 * tick.
 */
package impressions;

import android.view.View;
import android.view.ViewParent;

import app.session.AdSessionImpl;

import utils.ViewUtils;

import app.view.ViewReference;

import app.state.SessionTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ViewRegistry {

    /**
     * Ad view to session id; an entry is removed when taken, so each id is attached to at most one
     * visited view.
     */
    private final HashMap<View, String> viewIds = new HashMap<>();
    /**
     * Friendly obstruction view to the ids of the sessions that list it; a view listed by several
     * sessions collects several ids.
     */
    private final HashMap<View, ArrayList<String>> pendingIds = new HashMap<>();
    private final HashSet<View> parentViews = new HashSet<>();
    private final HashSet<String> visibleIds = new HashSet<>();
    private final HashSet<String> hiddenIds = new HashSet<>();

    /**
     * Set once the walk reaches a session's ad view; before that, views outside parentViews
     * classify as UNDERLYING_VIEW, after it as OBSTRUCTION_VIEW.
     */
    private boolean obstructed;

    private void addPendingId(View view, AdSessionImpl session) {
        ArrayList<String> list = pendingIds.get(view);
        if (list == null) {
            list = new ArrayList<>();
            pendingIds.put(view, list);
        }
        list.add(session.getId());
    }

    private void addIdsForViews(AdSessionImpl session) {
        List<ViewReference> views = session.getFriendlyObstructions();
        for (ViewReference vr : views) {
            // References whose view is gone are skipped.
            View v = vr.get();
            if (v != null) {
                addPendingId(v, session);
            }
        }
    }

    /**
     * Succeeds only if the view has window focus and it and every ancestor reached through View
     * parents is visible. Ancestors go into a local set and join parentViews only on success, so a
     * chain broken by one hidden ancestor leaves no trace.
     */
    private boolean collectParents(View view) {
        if (view.hasWindowFocus() == false) {
            return false;
        }
        HashSet<View> views = new HashSet<>();
        View v = view;
        while (v != null) {
            if (ViewUtils.isVisible(v) == false) {
                return false;
            }
            views.add(v);
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                v = (View) parent;
            } else {
                v = null;
            }
        }
        parentViews.addAll(views);
        return true;
    }

    public HashSet<String> getHiddenIds() {
        return hiddenIds;
    }

    public ArrayList<String> takePendingIds(View view) {
        if (pendingIds.size() == 0) {
            return null;
        }
        ArrayList<String> result = pendingIds.get(view);
        if (result != null) {
            pendingIds.remove(view);
            // Sorted so the ids appear in one order whatever order the sessions were collected in.
            Collections.sort(result);
        }
        return result;
    }

    public String takeViewId(View view) {
        if (viewIds.size() == 0) {
            return null;
        }
        String id = viewIds.get(view);
        if (id != null) {
            viewIds.remove(view);
        }
        return id;
    }

    public HashSet<String> getVisibleIds() {
        return visibleIds;
    }

    public ViewKind getViewType(View view) {
        if (parentViews.contains(view)) {
            // top level ad views
            return ViewKind.PARENT_VIEW;
        }
        return obstructed ? ViewKind.OBSTRUCTION_VIEW : ViewKind.UNDERLYING_VIEW;
    }

    public void collect() {
        SessionTracker tracker = SessionTracker.getActive();
        if (tracker != null) {
            for (AdSessionImpl session : tracker.getActiveSessions()) {
                View view = session.getAdView();
                // Sessions that are not running land in neither the visible nor the hidden set.
                if (session.isRunning() == false) {
                    continue;
                }
                if (view != null && collectParents(view)) {
                    visibleIds.add(session.getId());
                    viewIds.put(view, session.getId());
                    addIdsForViews(session);
                } else {
                    hiddenIds.add(session.getId());
                }
            }
        }
    }

    public void clearAll() {
        viewIds.clear();
        pendingIds.clear();
        parentViews.clear();
        visibleIds.clear();
        hiddenIds.clear();
        obstructed = false;
    }

    public void setObstructed() {
        obstructed = true;
    }
}

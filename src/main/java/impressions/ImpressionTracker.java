/*
 * Drives impression sampling on the main thread: once started, a tick runs at once and then every
 * 200 ms until stop. Each tick has ViewRegistry sort running sessions into visible and hidden,
 * walks the view tree through the TreeWalker callback onView, and passes the resulting JSON to
 * ImpressionSender as a forced, changed or empty update. The registry is cleared at the end of
 * every tick, so its maps describe one tick only.
 */
package impressions;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import utils.Clock;
import utils.Initializer;
import utils.ViewUtils;

import walker.JsonBuilder;
import walker.TreeWalker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tasks.TaskQueue;

public class ImpressionTracker implements TreeWalker.Listener {
    private static ImpressionTracker instance = new ImpressionTracker();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while polling is active; pollTask checks it, so a queued repost stops once
     * stopPolling has cleared it.
     */
    private static Handler pollHandler = null;
    private static final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            ImpressionTracker.getInstance().tick();
        }
    };
    private static final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (pollHandler != null) {
                pollHandler.post(tickTask);
                pollHandler.postDelayed(pollTask, 200);
            }
        }
    };

    private double startTime;
    private int tickCount;

    private List<TickListener> listeners = new ArrayList<>();
    private ViewRegistry viewRegistry = new ViewRegistry();
    private JsonBuilder jsonBuilder = new JsonBuilder();
    private ImpressionSender sender;

    public interface TickListener {
        void onTick(int tickCount, long seconds);
    }

    ImpressionTracker() {
        sender = new ImpressionSender(new TaskQueue());
    }

    public static ImpressionTracker getInstance() {
        return instance;
    }

    public void start() {
        startPolling();
    }

    public void stop() {
        stopPolling();
    }

    public void reset() {
        stop();
        listeners.clear();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sender.sendEmpty();
            }
        });
    }

    /**
     * Invisible views and views classed UNDERLYING_VIEW return early, so neither they nor their
     * subtrees reach the output or the count.
     */
    @Override
    public void onView(View view, TreeWalker walker, JSONObject parentData) {
        if (!ViewUtils.isVisible(view)) {
            return;
        }

        ViewKind kind = viewRegistry.getViewType(view);
        if (kind == ViewKind.UNDERLYING_VIEW) {
            return;
        }

        JSONObject json = walker.build(view);
        Initializer.merge(parentData, json);

        if (!attachViewId(view, json)) {
            // views without an own session get pending ids and are walked further
            attachPendingIds(view, json);
            processView(view, walker, json, kind);
        }

        // Counts views that passed both early returns; tick resets it and hands it to the
        // listeners.
        tickCount++;
    }

    private void notifyListeners(long seconds) {
        if (listeners.size() > 0) {
            for (TickListener listener : listeners) {
                listener.onTick(tickCount, seconds);
            }
        }
    }

    private void startPolling() {
        if (pollHandler == null) {
            // The first tick is posted at once; pollTask then posts a tick and reposts itself
            // every 200 ms.
            pollHandler = new Handler(Looper.getMainLooper());
            pollHandler.post(tickTask);
            pollHandler.postDelayed(pollTask, 200);
        }
    }

    private void stopPolling() {
        if (null != pollHandler) {
            pollHandler.removeCallbacks(pollTask);
            pollHandler = null;
        }
    }

    private void processView(View view, TreeWalker walker, JSONObject json, ViewKind kind) {
        // The last argument is true only for PARENT_VIEW; flushImpressions starts the walk with
        // that kind and a null root view.
        walker.walk(view, json, this, kind == ViewKind.PARENT_VIEW);
    }

    private boolean attachViewId(View view, JSONObject json) {
        String sessionId = viewRegistry.takeViewId(view);
        if (sessionId != null) {
            // views visited after a session's ad view count as obstructions
            Initializer.putViewId(json, sessionId);
            viewRegistry.setObstructed();
            return true;
        }
        return false;
    }

    private void attachPendingIds(View view, JSONObject json) {
        ArrayList<String> pending = viewRegistry.takePendingIds(view);
        if (pending != null) {
            Initializer.putViewIds(json, pending);
        }
    }

    /**
     * Counters are reset first so tickCount covers only this flush's walk, and the elapsed time
     * spans flushImpressions before listeners hear it.
     */
    private void tick() {
        resetCounters();
        flushImpressions();
        reportElapsed();
    }

    private void resetCounters() {
        tickCount = 0;
        startTime = Clock.now();
    }

    private void reportElapsed() {
        double elapsed = Clock.now() - startTime;
        notifyListeners((long) elapsed);
    }

    /**
     * Hidden sessions get one ForceTask with a root object built from a null view. Visible
     * sessions get one ChangedTask after a walk from a null root as PARENT_VIEW; with none visible
     * an EmptyTask is sent instead. DataTask copies the id sets, so clearAll here leaves queued
     * tasks their ids.
     */
    @VisibleForTesting
    void flushImpressions() {
        viewRegistry.collect();
        double now = Clock.now();
        TreeWalker walker = jsonBuilder.createWalker();

        if (viewRegistry.getHiddenIds().size() > 0) {
            JSONObject data = walker.build(null);
            sender.sendForced(data, viewRegistry.getHiddenIds(), now);
        }

        if (viewRegistry.getVisibleIds().size() > 0) {
            JSONObject data = walker.build(null);
            processView(null, walker, data, ViewKind.PARENT_VIEW);
            Initializer.finish(data);
            sender.sendChanged(data, viewRegistry.getVisibleIds(), now);
        } else {
            sender.sendEmpty();
        }

        viewRegistry.clearAll();
    }
}

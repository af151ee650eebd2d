package ad.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the holders now bound, once a second while there are any: each loader learns whether
 * its view is shown, and a shown one reloads when its ad was consumed, failed or expired.
 */
public class AdMonitor {
    private static final AdMonitor instance = new AdMonitor();
    /**
     * In milliseconds: one check a second.
     */
    private static final long PERIOD = 1000;

    private final List<AdHolder> holders = new ArrayList<>();
    /**
     * Uses the main looper so each check reads views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Iterates over a copy so that register or unregister during a check cannot break the
            // loop.
            for (AdHolder holder : new ArrayList<>(holders)) {
                AdLoader loader = holder.loader;
                if (loader == null) {
                    continue;
                }
                boolean visible = holder.view.isShown();
                // setVisible is called only when visibility changes.
                if (visible != loader.isVisible()) {
                    loader.setVisible(visible);
                }
                if (visible) {
                    loader.tryShow();
                }
            }
            // Reposts only while holders remain; the next register restarts the check.
            if (!holders.isEmpty()) {
                handler.postDelayed(this, PERIOD);
            }
        }
    };

    public static AdMonitor getInstance() {
        return instance;
    }

    public void register(AdHolder holder) {
        if (holders.contains(holder)) {
            return;
        }
        holders.add(holder);
        // Only the first holder starts the check; later ones join the one already running.
        if (holders.size() == 1) {
            handler.postDelayed(check, PERIOD);
        }
    }

    public void unregister(AdHolder holder) {
        holders.remove(holder);
        if (holders.isEmpty()) {
            handler.removeCallbacks(check);
        }
    }
}

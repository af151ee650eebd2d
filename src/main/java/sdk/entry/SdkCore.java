package sdk.entry;

import android.content.Context;

import sdk.core.ActivityMonitor;
import sdk.core.SessionManager;
import sdk.core.StateMonitor;

import sdk.util.Checks;
import sdk.util.ContextHolder;

/**
 * SDK 内部核心逻辑
 */
public class SdkCore {

    private boolean initialized;

    /**
     * Rejects a null context before any monitor is started.
     */
    private void checkContext(Context ctx) {
        Checks.notNull(ctx, "Application Context cannot be null");
    }

    String getVersion() {
        return "1.2.22-Ironsrc";
    }

    void start(Context ctx) {
        checkContext(ctx);
        // The flag is set before the monitors start, so a re-entrant call during init does
        // nothing.
        if (!isInitialized()) {
            setInitialized(true);
            // Monitors start in this fixed order; ContextHolder is set after the session manager.
            StateMonitor.getInstance().init(ctx);
            SessionManager.getInstance().init(ctx);
            ContextHolder.init(ctx);
            ActivityMonitor.getInstance().init(ctx);
        }
    }

    void setInitialized(boolean status) {
        initialized = status;
    }

    boolean isInitialized() {
        return initialized;
    }
}

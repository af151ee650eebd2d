/*
 * Runs the SDK's one-time startup. After a non-null context check, the first start call sets the
 * initialized flag and then initializes the global, app-state, initializer and ad-registry
 * components. Later calls do nothing.
 */
package sdk.entry;

import android.content.Context;

import app.state.AdRegistry;
import app.state.AppStateManager;
import app.state.GlobalManager;

import app.util.Assert;
import app.util.Initializer;

/**
 * SDK 内部核心逻辑
 */
public class SdkCore {

    private boolean initialized;

    private void checkContext(Context ctx) {
        Assert.checkNotNull(ctx, "Application Context cannot be null");
    }

    String getVersion() {
        return "1.2.22-Ironsrc";
    }

    void start(Context ctx) {
        checkContext(ctx);
        if (!isInitialized()) {
            // The flag is set before the initializers run, so if one throws, later start calls
            // will not retry.
            setInitialized(true);
            // Monitors start in this fixed order; the context is held after the app state manager starts.
            GlobalManager.getInstance().initialize(ctx);
            AppStateManager.getInstance().initialize(ctx);
            Initializer.initialize(ctx);
            AdRegistry.getInstance().initialize(ctx);
        }
    }

    void setInitialized(boolean status) {
        initialized = status;
    }

    boolean isInitialized() {
        return initialized;
    }
}

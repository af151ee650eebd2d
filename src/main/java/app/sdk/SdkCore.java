/*
 * Runs the SDK's one-time setup. initialize rejects a null context, then only on its first call
 * sets the initialized flag and starts the global, app-state, utility and ad-registry components
 * in that order.
 */
package app.sdk;

import android.content.Context;

import app.state.AdRegistry;
import app.state.AppStateManager;
import app.state.GlobalManager;
import app.util.Assert;
import app.util.Initializer;

public class SdkCore {
    private boolean initialized;

    private void requireContext(Context context) {
        Assert.checkNotNull(context, "Application Context cannot be null");
    }

    String getVersion() {
        return "1.2.15-Northwind";
    }

    void initialize(Context context) {
        requireContext(context);
        // The flag is set before the components start, so a nested call to initialize made while
        // they are starting does nothing.
        if (!isInitialized()) {
            setInitialized(true);

            GlobalManager.getInstance().initialize(context);
            AppStateManager.getInstance().initialize(context);
            Initializer.initialize(context);
            AdRegistry.getInstance().initialize(context);
        }
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}

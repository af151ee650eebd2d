/*
 * Validates the context, then initializes four dependent modules once, guarded by a boolean flag.
 */
package ads.sdk;

import android.content.Context;

import app.state.AdRegistry;
import app.state.AppStateManager;
import app.state.GlobalManager;
import app.util.Assert;
import app.util.Initializer;

public class SdkInitializer {
    private boolean initialized;

    private void checkContext(Context context) {
        Assert.checkNotNull(context, "Application Context cannot be null");
    }

    void initialize(Context context) {
        checkContext(context);
        // The flag is set before the modules run, so repeated calls skip them; if a module throws,
        // the flag stays true and later calls do not retry.
        if (!isInitialized()) {
            setInitialized(true);
            // 初始化依赖模块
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

package ads.sdk;

import android.content.Context;

import core.CoreInitializer;
import core.ModuleRegistry;
import core.SessionInitializer;
import util.ArgumentChecks;
import util.ContextInitializer;

public class SdkInitializer {
    private boolean initialized;

    private void checkContext(Context context) {
        ArgumentChecks.checkNotNull(context, "Application Context cannot be null");
    }

    /**
     * Runs the module initializers at most once per instance; nothing is synchronized, so
     * concurrent first calls may both pass the check.
     */
    void initialize(Context context) {
        checkContext(context);
        if (!isInitialized()) {
            // The flag is set before the modules start, so a re-entrant call returns early, and if
            // a module throws, later calls do not retry.
            setInitialized(true);
            // 初始化依赖模块
            CoreInitializer.getInstance().init(context);
            ModuleRegistry.getInstance().init(context);
            ContextInitializer.init(context);
            SessionInitializer.getInstance().init(context);
        }
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}

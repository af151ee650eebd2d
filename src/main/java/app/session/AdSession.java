/*
 * Public ad session API whose create factory is the only way the shown code builds sessions,
 * always returning an AdSessionImpl.
 */
package app.session;

import android.view.View;

import app.util.Assert;

public abstract class AdSession {
    /**
     * Assert.checkReady runs before the null checks on config and context, so readiness is checked
     * first.
     */
    public static AdSession create(AdSessionConfiguration config, AdSessionContext context) {
        Assert.checkReady();
        Assert.checkNotNull(config, "AdSessionConfiguration is null");
        Assert.checkNotNull(context, "AdSessionContext is null");
        return new AdSessionImpl(config, context);
    }

    public abstract void start();

    public abstract void registerAdView(View view);

    public abstract void finish();

    public abstract void addFriendlyObstruction(View view);

    public abstract void removeFriendlyObstruction(View view);

    public abstract void clearFriendlyObstructions();
}

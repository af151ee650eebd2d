package ad.core;

import android.app.Activity;
import android.view.View;

/**
 * What to bind to a view: the ad id (the request's name), its type and the loader settings
 * AdManager.bind copies. A soft request binds the loader without attaching its ad to the view.
 */
public class AdRequest {
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_NATIVE = 1;

    /**
     * Must be set before bindView, which calls it.
     */
    public AdManager manager;

    private String adId;
    private int adType;
    private long expireTime;
    private boolean timeBased;
    private boolean autoReload;
    private boolean enabled;
    private boolean retriable;
    private int priority;
    private boolean pinned;
    private boolean cacheable;
    private Activity activity;
    private boolean attached;

    public AdRequest() {
        // Defaults live only in reset, so a reused request starts from the same values.
        reset();
    }

    public void reset() {
        adId = null;
        adType = TYPE_BANNER;
        // 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes.
        expireTime = 30 * 60 * 1000L;
        timeBased = false;
        autoReload = false;
        enabled = true;
        retriable = true;
        priority = 1;
        pinned = false;
        cacheable = false;
        activity = null;
        // A fresh request is not soft.
        attached = true;
    }

    public void setName(String name) {
        adId = name;
    }

    public void setSoft(boolean soft) {
        // Soft is the inverse of attached: setSoft(true) leaves the ad unattached.
        attached = !soft;
    }

    /**
     * Binds this request's ad to the view through its manager.
     */
    public void bindView(View view) {
        // Only an Activity context is kept; otherwise the earlier value stays (null after reset).
        if (view.getContext() instanceof Activity) {
            activity = (Activity) view.getContext();
        }
        manager.bind(view, this);
    }

    public String getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isTimeBased() {
        return timeBased;
    }

    public boolean isAutoReload() {
        return autoReload;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRetriable() {
        return retriable;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isAttached() {
        return attached;
    }
}

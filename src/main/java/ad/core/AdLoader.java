/*
 * Base class for one ad's load cycle. load resets the state, posts the timeout task on the shared
 * main handler and tells the listener that loading started. A subclass then calls finish or fail;
 * both stamp lastLoadTime, mark the loader loaded, cancel the timeout, report timing events
 * through AdManager and notify the listener. show and chain mark the content consumed and may
 * reload at once. isExpired and tryShow combine these flags to decide when content must be fetched
 * again.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public abstract class AdLoader<T extends AdHolder> {

    protected final String adId;
    protected String unitId;
    protected boolean started;
    protected boolean cacheable;
    protected Context mContext;
    protected Activity activity;
    protected boolean consumed;
    protected boolean finished;
    protected boolean visible;
    protected boolean timeBased;          // timeBased ads also expire by age while visible
    protected AdListener listener;
    protected boolean pinned;
    protected long lastLoadTime;          // time when the last load attempt completed
    protected int priority;               // preference level
    private boolean autoReload;           // reload after being consumed
    private long expireDuration;          // time before ad expire in ms
    private boolean loaded;               // content load cycle is complete (with success/fail/timeout)
    protected boolean enabled;
    protected boolean retriable;
    boolean expired;
    private double weight;
    private long startTime;
    private String defaultUnitId;
    private String defaultName;
    private Runnable timeoutTask;
    private final String adKey;

    public AdLoader(Context context, String adId) {
        enabled = true;
        retriable = true;
        // Long.MAX_VALUE marks "no completed load": isExpired skips its backwards-clock check for
        // it, and time minus MAX_VALUE is negative, so the age check cannot pass either.
        lastLoadTime = Long.MAX_VALUE;
        pinned = false;
        // 1000 * 60 * 30 = 1,800,000 ms, so content expires 30 minutes after its last load
        // completed unless setExpireDuration changes it.
        expireDuration = 1000 * 60 * 30;
        this.expired = false;
        this.priority = 1;
        this.weight = 0.0;
        this.mContext = context;
        this.adId = adId;
        // Runs during construction, so subclass overrides of getUnitIdMap and getName see subclass
        // fields not yet initialised.
        Map<String, String> unitIdMap = getUnitIdMap();
        // unitId stays null when the map is null or has no entry for adId; hasUnitId then returns
        // false.
        unitId = unitIdMap != null ? unitIdMap.get(this.adId) : null;
        adKey = this.adId;

        // Only builds the task; load is what posts it, and only when getTimeout is positive.
        scheduleTimeout();
        defaultName = getName();
        defaultUnitId = unitId;
    }

    @Override
    public String toString() {
        return adKey != null ? adKey : super.toString();
    }

    // Prepares the task that fails a pending load with the timeout code -1234.
    private void scheduleTimeout() {
        if (getTimeout() > 0) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // The loaded guard stops a second report if finish or fail already ran before
                    // the delayed task fired.
                    if (!loaded) fail(-1234, "");
                }
            };
        }
    }

    /**
     * Trigger the loading activity.
     */
    public void load(AdListener loaderListener) {
        // recycle clears context, activity and listener and cancels any pending timeout, so
        // context and activity are saved and restored around it while the listener is replaced by
        // the argument.
        this.expired = false;
        Context context = mContext;
        Activity activity = this.activity;
        recycle();
        this.mContext = context;
        this.activity = activity;
        this.listener = loaderListener;
        started = true;
        startTime = System.currentTimeMillis();
        consumed = false;
        loaded = false;
        finished = false;
        // Reset to the sentinel so a load in flight is not judged by the age of the previous
        // result.
        lastLoadTime = Long.MAX_VALUE;
        if (getTimeout() > 0 && timeoutTask != null)
            mainHandler.postDelayed(timeoutTask, getTimeout());

        if (listener != null)
            listener.onLoadStart(this);
    }

    protected abstract Map<String, String> getUnitIdMap();

    public abstract void bind(T holder);

    private static final Handler mainHandler = new Handler();

    protected void fail(int status, String msg) {
        // the codes -1234 (timeout) and -12345 are not reported as errors
        if (status != -1234 && status != -12345) {
            // Elapsed ms since the last load call, cast to int.
            int loadTime = (int) (System.currentTimeMillis() - startTime);
            AdManager.onEventValue(mContext, getName() + "_error_loadtime", null, loadTime);
            String screenStatus = String.valueOf(status);
            if (!TextUtils.isEmpty(msg)) {
                screenStatus += "-" + msg;
            }
            String eventName = getName() + "_error";
            // With adKey "home", status 3 and msg "no fill", the value becomes "home#3-no fill";
            // an empty msg gives "home#3".
            String eventValue = adKey + "#" + screenStatus;
            AdManager.onEvent(mContext, eventName, eventValue);
            Log.e(AdLoader.class.getSimpleName(), eventName + ":" + eventValue);
        }

        lastLoadTime = System.currentTimeMillis();
        setLoaded(true);
        // After a failure loaded is true and finished false, so isReady returns true; after finish
        // it returns false.
        finished = false;
        if (timeoutTask != null)
            mainHandler.removeCallbacks(timeoutTask);
        if (listener != null)
            listener.onLoadFailed(this, status, msg);
    }

    protected void finish() {
        int loadTime = (int) (System.currentTimeMillis() - startTime);
        AdManager.onEventValue(mContext, getName() + "_finish_loadtime", null, loadTime);
        lastLoadTime = System.currentTimeMillis();
        setLoaded(true);
        finished = true;
        if (timeoutTask != null)
            mainHandler.removeCallbacks(timeoutTask);
        if (listener != null)
            listener.onLoaded(this);
    }

    protected void chain(AdLoader consumer) {
        // Clears the global flag on every call, even when the content was already consumed.
        AdManager.sdkEnabled = false;
        // Only the first call after a load notifies onConsumed; an auto-reload through load sets
        // consumed back to false.
        if (!consumed) {
            consumed = true;
            if (listener != null) {
                listener.onConsumed(consumer != null ? consumer : this);
            }
            if (autoReload) load(listener);
        }
    }

    protected void show() {
        chain(null);
    }

    public long getTimeout() {
        return 8000; //ms
    }

    protected long getMaxAge() {
        return -1;
    }

    /**
     * Whether the loaded content is stale at the given time in ms.
     */
    public boolean isExpired(long time) {
        // Example with lastLoadTime 1000 and the default duration: at time 1,801,001 the age is
        // 1,800,001 > 1,800,000, so the content is expired; any time below 1000 also counts as
        // expired. A visible, time-based loader with the default getMaxAge of -1 is always
        // expired.
        return expired || ((lastLoadTime != Long.MAX_VALUE && time < lastLoadTime)
                || ((time - lastLoadTime) > expireDuration)
                || (timeBased && visible && (getMaxAge() < 0 || (time - lastLoadTime) > getMaxAge())));
    }

    public abstract String getName();

    public void onAttach(T holder) {
    }

    public void onDetach(AdHolder holder) {
    }

    public void setVisible(boolean visible) {
        // Notifies only on a change from invisible to visible.
        if (visible && !this.visible && listener != null) {
            listener.onVisible(this);
        }
        this.visible = visible;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        if (this.loaded) {
            // Clearing started lets AdManager.bind start a fresh load for a loader that is neither
            // started nor finished, such as one that failed.
            started = false;
        }
    }

    public boolean tryShow() {
        // A consumed, ready or expired loader is reloaded and true is returned; false means a load
        // is still in progress, or finished content is still fresh.
        if (consumed || isReady() || isExpired(System.currentTimeMillis())) {
            load(listener);
            return true;
        }
        return false;
    }

    /**
     * Leaves loaded, finished and consumed untouched; only load resets them.
     */
    public void recycle() {
        visible = false;
        listener = null;
        mContext = null;
        activity = null;
        if (timeoutTask != null)
            mainHandler.removeCallbacks(timeoutTask);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean hasUnitId() {
        return !TextUtils.isEmpty(unitId);
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setTimeBased(boolean timeBased) {
        this.timeBased = timeBased;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isReady() {
        return loaded && !finished;
    }

    public void setExpireDuration(long expireDuration) {
        this.expireDuration = expireDuration;
    }

    public void setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRetriable(boolean retriable) {
        this.retriable = retriable;
    }

    public String getAdId() {
        return adId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}

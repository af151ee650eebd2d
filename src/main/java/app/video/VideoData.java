/*
 * Base for one video ad. It holds the load state flags, runs a timeout for each load, and passes
 * each event to listeners and to VideoAdManager.globalListener. Subclasses implement show,
 * isReady, getName and getUnitId; they start loading in load after calling super and report back
 * through onLoadSuccess, onLoadFail and the notify methods. Each event reaches only the most
 * recently added listener, and the global listener is skipped when getName is "multi". initSource
 * must run before isAvailable or notifyRewarded, which read adSource.
 */
package app.video;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import config.AdConfig;
import config.ConfigStore;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频广告逻辑
 *
 */
public abstract class VideoData {
    private String TAG = "VideoData";
    public Activity activity;
    /**
     * load sets loading and clears the others; success or failure sets loadDone; notifyOpen sets
     * shown and clears ready; resetState clears all four.
     */
    public boolean loading, loadDone = false, ready, shown;

    public String placeId;
    public String unitId, originalUnitId;
    public ConfigStore adSource;

    private List<VideoListener> listeners = new LinkedList<>();

    private boolean autoReload = true;
    private String platformName, unitIdSnapshot;

    boolean clickReported = false;
    private double ratio = 0;
    /**
     * failTime and loadTime are wall-clock milliseconds of the last failure and success.
     * TimedMultiVideoData uses them to pace retries and to age out ready ads.
     */
    long failTime = 0;
    long loadTime = 0;
    /**
     * Created when the class is initialised and bound to that thread's looper; posted work runs
     * there.
     */
    public static final Handler uiHandler = new Handler();
    private static final Handler timeoutHandler = new Handler();
    private Runnable timeoutTask;

    /**
     * getUnitId, getTimeout and getName are subclass overrides called here, before subclass fields
     * are set, so they must not read those fields.
     */
    public VideoData(Activity activity, String placeId) {
        this.activity = activity;
        this.placeId = placeId;
        unitId = getUnitId();
        originalUnitId = unitId;
        initTimeout();
        platformName = getName();
        unitIdSnapshot = unitId;
    }

    void initSource() {
        adSource = ConfigStore.obtain(activity, getName(),  "video");
    }

    // ---------------------------------------------------------------
    // ----------api----------
    // ---------------------------------------------------------------

    public void load() {
        loading = true;
        ready = false;
        loadDone = false;
        shown = false;
        // Started on each load and stopped by success, failure or recycle.
        if (getTimeout() > 0 && timeoutTask != null) {
            timeoutHandler.postDelayed(timeoutTask, getTimeout());
        }
        AdConfig.log(getName(), getName() + ":视频  开始读取");

    }

    public abstract void show();

    public abstract boolean isReady();

    // ---------------------------------------------------------------
    // ----------listener----------
    // ---------------------------------------------------------------

    public void addListener(VideoListener listener) {
        // The same listener object is stored only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        AdConfig.log(TAG, getName() + "  -set listener--个数-   " + listeners.size());
    }

    public void notifyLoadStart() {
        if (!TextUtils.equals(this.getName(), "multi") && VideoAdManager.globalListener != null) {
            VideoAdManager.globalListener.onVideoLoadStart(VideoData.this);
        }
    }

    public void onLoadSuccess() {
        AdConfig.log(TAG, getName() + "视频  读取成功");
        loadTime = System.currentTimeMillis();
        loadDone = true;
        ready = true;
        // Lets the first click after this load reach the global listener.
        clickReported = false;
        loading = false;
        cancelTimeout();
        // 只通知最后添加的监听
        for (Iterator<VideoListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            VideoListener listener = iterator.next();
            if (!iterator.hasNext()) {
                listener.onVideoLoaded(VideoData.this);
            }
        }

        if (!TextUtils.equals(this.getName(), "multi") && VideoAdManager.globalListener != null) {
            VideoAdManager.globalListener.onVideoLoaded(VideoData.this);
        }
    }

    public long getFailTime() {
        return failTime;
    }

    public void onLoadFail(int errorId, String message) {
        AdConfig.log(TAG, getName() + "视频  读取失败 " + message);
        // Recorded for the 10 second retry gap in TimedMultiVideoData.load.
        failTime = System.currentTimeMillis();
        loadDone = true;
        ready = false;
        loading = false;
        cancelTimeout();
        for (Iterator<VideoListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            VideoListener listener = iterator.next();
            if (!iterator.hasNext()) {
                listener.onVideoLoadFail(VideoData.this, errorId, message);
            }
        }
    }

    public void notifyOpen() {
        AdConfig.log(TAG, getName() + "视频  展示广告");

        shown = true;
        // Clearing ready keeps isReady tests that read the field from offering this ad again.
        ready = false;

        for (Iterator<VideoListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            VideoListener listener = iterator.next();
            if (!iterator.hasNext()) {
                listener.onVideoOpen(VideoData.this);
            }
        }
        if (!TextUtils.equals(this.getName(), "multi") && VideoAdManager.globalListener != null) {
            VideoAdManager.globalListener.onVideoOpen(VideoData.this);
        }
    }

    public void notifyRewarded() {
        // Records the reward on adSource before listeners hear of it; this throws if initSource
        // has not run.
        adSource.record(activity);
        AdConfig.log(TAG, getName() + "视频  奖励来了");

        for (Iterator<VideoListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            VideoListener listener = iterator.next();
            if (!iterator.hasNext()) {
                listener.onVideoRewarded(VideoData.this);
            }
        }
        if (!TextUtils.equals(getName(), "multi") && VideoAdManager.globalListener != null) {
            VideoAdManager.globalListener.onVideoRewarded(VideoData.this);
        }
    }

    public void notifyClick() {
        AdConfig.log(TAG, getName() + "视频  点击广告");

        for (Iterator<VideoListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            VideoListener listener = iterator.next();
            if (!iterator.hasNext()) {
                listener.onVideoClick(VideoData.this);
            }
        }
        // The global listener sees at most one click per successful load, while the last listener
        // sees every click.
        if (!TextUtils.equals(getName(), "multi")
                && VideoAdManager.globalListener != null && !clickReported) {
            clickReported = true;
            VideoAdManager.globalListener.onVideoClick(VideoData.this);
        }

    }

    public void notifyClosed() {
        AdConfig.log(TAG, getName() + "视频  关闭广告");

        // State is reset before anyone is told, so a listener that checks isReady or loads again
        // sees a closed ad.
        resetState();
        if (!TextUtils.equals(getName(), "multi") && VideoAdManager.globalListener != null) {
            VideoAdManager.globalListener.onVideoClosed(VideoData.this);
        }
        // The global listener hears of the close first, then the last listener.
        for (Iterator<VideoListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            VideoListener listener = iterator.next();
            if (!iterator.hasNext()) {
                listener.onVideoClosed(VideoData.this);
            }
        }
        // After a close every listener is dropped, and callers must add theirs again.
        clearListeners();

        if (autoReload) {
            // With auto reload on, the next load starts right away; aggregates turn this off on
            // their sub ads.
            load();
        }
    }

    public void recycle() {
        // Stops a pending timeout, so a recycled ad does not report a late failure.
        cancelTimeout();
        // 只移除最后添加的监听
        for (java.util.Iterator<VideoListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            iterator.next();
            if (!iterator.hasNext()) {
                iterator.remove();
            }
        }
    }

    void resetState() {
        loadDone = false;
        shown = false;
        ready = false;
        loading = false;
    }

    void clearListeners() {
        for (java.util.Iterator<VideoListener> it = listeners.iterator(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
    }

    // ---------------------------------------------------------------
    // ----------utils----------
    // ---------------------------------------------------------------

    public boolean isAvailable() {
        // Unavailable when adSource reports a limit or the unit id is null or empty.
        if (adSource.isLimited()) {
            return false;
        }
        return !TextUtils.isEmpty(unitId);
    }

    private void initTimeout() {
        // No task is created when getTimeout is 0 or less, and load then starts no timeout.
        if (getTimeout() > 0) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Fires only if neither success nor failure arrived. Example: 10 seconds after
                    // load with loadDone still false, the load fails with a timeout message.
                    if (!loadDone) {
                        onLoadFail(0, "自定义读取超时");
                    }
                }
            };
        }
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
        }
    }

    // ---------------------------------------------------------------
    // ----------getter/setter----------
    // ---------------------------------------------------------------

    public String getBasePlatform() {
        // getBasePlatform and getPlatform return the same field, and both setters write it.
        return platformName;
    }

    public String getPlatform() {
        return platformName;
    }

    public void setPlatform(String platform) {
        this.platformName = platform;
    }

    public void setAutoReload(boolean flag) {
        autoReload = flag;
    }

    public void setBasePlatform(String platform) {
        this.platformName = platform;
    }

    public long getTimeout() {
        // Ten seconds. A subclass returning 0 or less runs without a timeout, since initTimeout
        // then creates none.
        return 10 * 1000;
    }

    public abstract String getName();

    public abstract String getUnitId();
}

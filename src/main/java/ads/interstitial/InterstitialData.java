/*
 * Base class for one interstitial placement. It tracks a single load, show and close cycle through
 * flags, and subclasses report SDK events through the notify methods, which update those flags and
 * forward to the instance listener and, for instances not named multi, to the global listener.
 * loadAd resets state and arms a timeout that reports completion if no result arrives. The
 * last-show time and the show interval are static, so every instance, group or child, shares one
 * throttle. initCache must run before canShowAd or notifyClosed, because both read the cache
 * record.
 */
package ads.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import config.AdConfig;
import config.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Map;

// 单条插屏广告数据
public abstract class InterstitialData {

    /**
     * Both handlers use the looper of the thread that first loads this class; mainHandler runs the
     * load timeout.
     */
    private final static Handler mainHandler = new Handler();
    public static final Handler handler = new Handler();

    protected Context mContext; // 上下文
    String placementName; // 插屏点位
    public static long lastShownTime; // 上次展示时间
    /**
     * Zero by default, so shows are not throttled until setIntervalSeconds runs.
     */
    public static long intervalMillis; // 全局展示限制时间
    /**
     * Read only by the base reloadIfNeeded: a loaded ad older than 30 minutes is reloaded.
     */
    static long cacheTimeoutMillis = 30 * 60 * 1000L; // 广告缓存过期时间，默认30分钟
    long loadTime; // 广告加载时间
    private String adType = "interstitial";
    String TAG = "InterstitialData";
    String currentName = null; // 当前展示的广告点位
    protected String unitId = null; // 当前请求广告id
    /**
     * Set by notifyLoaded and notifyCompleted; the timeout task does nothing once it is true.
     */
    public boolean hasResult = false; // 本次请求是否已有结果
    public boolean needLoad = false; // 是否正在请求广告
    /**
     * Limits global click reports to one per loaded ad; notifyLoaded resets it.
     */
    boolean clickReported = false;
    protected boolean loaded; // 广告是否准备加载完成
    protected boolean completed; // 广告播放是否完成
    public boolean canShow; // 广告是否可以展示
    private double price = 0; // 广告预估价格
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); // 日志时间格式
    InterstitialListener listener; // 回调接口
    private Runnable timeoutTask; // 超时任务
    private String defaultName; // 默认广告名
    private String defaultUnitId; // 默认广告id

    ConfigStore adCache; // 广告缓存平台记录

    /**
     * @param context       上下文
     * @param placementName 插屏点位
     */
    public InterstitialData(Context context, String placementName) {
        this.mContext = context;
        this.placementName = placementName;
        // 确认广告id
        Map<String, String> unitMap = getUnitIdMap();
        // The unit ID is looked up by placement name; with a null map, as the group returns, it
        // stays null.
        if(unitMap != null && placementName != null){
            unitId = unitMap.get(placementName);
        }

        // 初始化超时任务
        scheduleTimeout();
        // getName and getTimeout run here before subclass field initialisers, so their results
        // should not depend on those fields.
        defaultName = getName(); // 添加默认名
        defaultUnitId = unitId; // 默认id
    }

    /**
     * 初始化广告缓存封装类
     */
    void initCache() {
        adCache = ConfigStore.obtain(mContext, getName(), adType);
    }

    /**
     * 是否可以展示广告
     */
    public boolean canShowAd() {
        // Example: with an interval of 30000 ms and the last show 10000 ms ago, 10000 < 30000, so
        // the method returns false. Otherwise the cache record's limit and a non-empty unit ID
        // must both pass.
        long now = System.currentTimeMillis();
        AdConfig.log(
                "AdLimit_interstitial_" + getName(),
                getName() +
                        " interstitial 全局展示-时间-是否受限："+
                        (now - lastShownTime < intervalMillis) +
                        " 当前时间： " + dateFormat.format(now) +
                        " 上次展示时间： " + dateFormat.format(lastShownTime) +
                        " 全局限制时长： " + intervalMillis
        );
        if (now - lastShownTime < intervalMillis) {
            return false;
        }

        if(adCache.isLimited())return false;
        return !TextUtils.isEmpty(unitId);
    }

    /**
     * 展示广告
     */
    public final boolean showAd() {
        // The shared last-show time changes only when the subclass show reports success.
        currentName = placementName; // 当前展示的广告名
        boolean res = show();
        if(res){
           lastShownTime = System.currentTimeMillis();
        }
        return res;
    }

    public abstract String getName();

    protected abstract Map<String, String> getUnitIdMap();

    /**
     * 播放前清除之前广告数据
     */
    protected abstract void clearData();

    protected abstract boolean show();

    private boolean isCacheExpired() {
        return System.currentTimeMillis() - loadTime > cacheTimeoutMillis;
    }

    // 设置超时回调（默认超时时间 6 秒）
    private void scheduleTimeout() {
        // The task is built once per instance; a timeout of zero or less leaves it null, and
        // loadAd then posts nothing.
        long timeout = getTimeout();
        if (timeout > 0) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // A timeout reports completion, not failure, so needLoad clears and a later
                    // loadAd can proceed.
                    if (!hasResult) {
                        notifyCompleted();
                    }
                }
            };
        }
    }

    // 取消延迟任务
    private void cancelTimeout() {
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    public void loadAd() {
        // Flags are reset before clearData so readiness from the previous cycle does not carry
        // over.
        loaded = false;
        canShow = false;
        completed = false;
        needLoad = true;  // 设置请求标识,防止重复
        hasResult = false;
        clearData(); // 清除之前的广告数据
        // Each load posts the task again, in place of an earlier posted copy.
        if (getTimeout() > 0 && timeoutTask != null) {
            cancelTimeout();
            mainHandler.postDelayed(timeoutTask, getTimeout());
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * 预缓存时判断缓存是否过期，已过期重新加载
     */
    public void reloadIfNeeded() {
        // Only instances with loaded set, by a load or completion and not yet closed or failed,
        // are checked.
        if (this.loaded && isCacheExpired()) {
            this.loadAd();
        }
    }

    /**
     * Unlike clear, recycle also removes a posted timeout.
     */
    public void recycle() {
        listener = null;
        cancelTimeout();
    }

    public void clear() {
        listener = null;
    }

    /**
     * 广告准备加载
     */
    protected void notifyAvailable() {

        if (listener != null) {
            listener.onAvailable(this);
        }
        // The group named multi skips the global listener, because each child not named multi
        // reports there itself.
        if (!TextUtils.equals(getName(), "multi") && InterstitialAds.getListener() != null) {
            InterstitialAds.getListener().onAvailable(this);
        }
    }

    /**
     * 广告加载完成回调
     */
    protected void notifyLoaded() {
        // loadTime starts the 30-minute cache window checked by reloadIfNeeded.
        loadTime = System.currentTimeMillis();
        this.loaded = true;
        this.completed = false;
        this.canShow = true;
        this.needLoad = false;
        this.clickReported = false;
        this.hasResult = true;
        cancelTimeout();

        if (this.listener != null) {
            listener.onLoaded(this);
        }
        if (!TextUtils.equals(getName(), "multi") && InterstitialAds.getListener() != null) {
            InterstitialAds.getListener().onLoaded(this);
        }
    }

    /**
     * 广告播放完成回调
     */
    protected void notifyCompleted() {
        // Completion leaves loaded true but canShow false, so reloadIfNeeded may still reload it
        // after expiry.
        this.needLoad = false;
        this.completed = true;
        this.loaded = true;
        this.canShow = false;
        this.hasResult = true;
        cancelTimeout();
        if (this.listener != null) {
            listener.onCompleted(this);
        }
        if (!TextUtils.equals(getName(), "multi") && InterstitialAds.getListener() != null) {
            InterstitialAds.getListener().onCompleted(this);
        }
    }

    /**
     * 广告播放关闭回调，表示广告播放完成
     */
    protected void notifyClosed() {
        // Each close is recorded in the cache store, whose isLimited result canShowAd consults.
        adCache.record(mContext);
        loaded = false;
        if (this.listener != null) {
            listener.onClosed(this);
        }
        if (!TextUtils.equals(getName(), "multi") && InterstitialAds.getListener() != null) {
            InterstitialAds.getListener().onClosed(this);
        }
    }

    /**
     * 广告点击回调
     */
    protected void notifyClicked() {
        if (this.listener != null) {
            listener.onClicked(this);
        }
        if (!TextUtils.equals(getName(), "multi") && InterstitialAds.getListener() != null) {
            // The instance listener hears every click; the global one hears only the first per
            // load.
            if (clickReported) {
                return;
            }
            clickReported = true;
            InterstitialAds.getListener().onClicked(this);
        }
    }

    /**
     * 广告失败回调
     */
    protected void notifyFailed() {
        // A failure ends the request: needLoad clears and the timeout no longer fires.
        this.loaded = false;
        this.canShow = false;
        this.needLoad = false;
        cancelTimeout();

        if (this.listener != null) {
            listener.onFailed(this);
        }
        if (!TextUtils.equals(getName(), "multi") && InterstitialAds.getListener() != null) {
            InterstitialAds.getListener().onFailed(this);
        }
    }

    protected abstract boolean isReady();

    /**
     * 返回广告控制所需的平台名，默认返回广告名字
     */
    public String getSdkName() {
        return getName();
    }

    // 获取自己的id
    public String getUnitId() {
        return unitId;
    }

    /**
     * 获取超时时间
     */
    public long getTimeout() {
        // Subclasses may override this; the group uses 24000 ms.
        return 6000L;
    }

    public boolean isMainThread() {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        AdConfig.log("AdData", " 是否在主线程： " + isMainThread);
        return isMainThread;
    }

    // 获取默认广告名称
    public String getDefaultName() {
        return defaultName;
    }

    // 获取默认广告id
    public String getDefaultUnitId() {
        return defaultUnitId;
    }

    // 获取当前预估价格
    public double getPrice() {
        return price;
    }
}

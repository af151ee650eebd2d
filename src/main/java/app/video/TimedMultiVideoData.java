/*
 * Keeps one sub ad per platform id and loads up to two of them at once, reporting itself ready
 * when any loaded sub ad is ready. The constructor picks the platform list and cache flag, builds
 * the sub ads, runs the first load and starts a 60 second timer that calls load again on the UI
 * handler. load decides for each sub ad whether to keep it, skip it or restart it. Sub ad results
 * come back through the VideoListener callbacks: a failure queues another load and a close queues
 * a reload. show plays the first ready sub ad and relays its events.
 */
package app.video;

import android.app.Activity;

import com.ads.AdCacheHelper;

import common.AdProvider;
import common.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

// TimedMultiVideoData (定时多视频广告)
public class TimedMultiVideoData extends VideoData implements VideoListener {
    /**
     * Runs parallel to platformIds; an entry is null where the factory returned no sub ad.
     */
    private VideoData[] subVideos;  // 子广告数组
    private boolean cacheEnabled = false; // 缓存开关
    private int[] platformIds = null; // 平台ID数组
    private Timer mTimer = null; // 定时器

    // 构造函数
    public TimedMultiVideoData(Activity activity, String placeId) {
        super(activity, placeId);
        setPlatform("multi");
        // A per-place provider overrides the global platform ids and cache flag from
        // VideoAdManager.
        if (VideoAdManager.cacheConfigs != null && VideoAdManager.cacheConfigs.get(placeId) != null) {
            AdProvider provider = VideoAdManager.cacheConfigs.get(placeId);
            platformIds = provider.ids;
            cacheEnabled = provider.repeatAllowed;
        } else {
            platformIds = VideoAdManager.platformIds;
            cacheEnabled = VideoAdManager.cacheEnabled;
        }
        // Must come before load, which walks subVideos.
        createSubVideos();
        load();
        scheduleFetchTimer();
        // adSource is set only after the first load; it must be in place before notifyRewarded or
        // isAvailable is called on this object.
        initSource();
    }

    // 调度定时任务
    private void scheduleFetchTimer() {
        // Cancelling the old timer keeps a single fetch cycle alive per object.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task cancels itself and the posted Runnable schedules a new one, so load
                // runs about every 60 seconds on uiHandler's looper rather than on the timer
                // thread.
                cancel();
                VideoData.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        load(); // 调用load方法
                        scheduleFetchTimer(); // 重新调度
                    }
                });
            }
        }, 60 * 1000); // 60秒执行一次
    }

    // 创建子广告对象
    private void createSubVideos() {
        // Needs platformIds and MultiVideoData.dataFactory to be set; a null platformIds throws
        // here.
        subVideos = new VideoData[platformIds.length];
        for (int i = 0; i < platformIds.length; i++) {
            int platformId = platformIds[i];
            VideoData data = MultiVideoData.dataFactory.createVideoData(activity, platformId, placeId);
            if (data != null) {
                data.initSource();
            }
            subVideos[i] = data;
        }
    }


    // 加载方法
    @Override
    public void load() {
        super.load();
        // When PrefsHelper.canLoad refuses, the failure is posted, so listeners hear of it after
        // this call has returned.
        if (!PrefsHelper.canLoad(activity)) {
            VideoData.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadFail(0, "");
                }
            });
            return;
        }

        int count = 0;
        // count holds the sub ads kept loading or ready. At most two take slots, and later sub ads
        // are left untouched once both are taken.
        final int maxRequests = 2;

        for (int i = 0; i < subVideos.length && count < maxRequests; i++) {
            VideoData subVideo = subVideos[i];
            if (subVideo == null || !subVideo.isAvailable()) {
                continue;
            }

            int timeOut = 10 * 1000;
            // This branch takes idle sub ads that have not loaded or hold nothing showable; the
            // else branch takes sub ads that are loading, ready or already shown.
            if (!subVideo.loading && (!subVideo.loadDone
                    || (!subVideo.ready || !subVideo.isReady()) && !subVideo.shown)) {
                // 失败后间隔未到，暂不重试
                if (subVideo.loadDone && (!subVideo.ready || !subVideo.isReady())
                        && System.currentTimeMillis() - subVideo.getFailTime() < timeOut) {
                    // Skipped without using a slot, so a later sub ad may load instead. Example: a
                    // failure 4 seconds ago is under the 10 second gap, so that sub ad is skipped.
                    continue;
                }
            } else if (!subVideo.ready || System.currentTimeMillis() - subVideo.loadTime <= 30 * 60 * 1000) {
                // 正在读取或仍可展示
                count++;
                // A slot is kept for a sub ad that is loading, shown, or ready for at most 30
                // minutes. One ready for longer falls through and is reloaded.
                continue;
            }
            count++;
            // Recycle drops the last listener and the pending timeout before this object attaches
            // and the load restarts.
            subVideo.recycle();
            subVideo.setAutoReload(false);
            subVideo.addListener(this);
            subVideo.load();
        }
        // A sub ad that is still ready is this load's success.
        if (isReady()) onLoadSuccess();
    }


    @Override
    public void show() {
        boolean hadReady = false;
        // Uses the same test as isReady, so show plays the sub ad isReady found first; only one
        // sub ad is shown per call.
        for (int i = 0; i < subVideos.length; i++) {
            VideoData data = subVideos[i];
            if (data == null || !data.loadDone) {
                continue;
            }

            if (data.ready && data.isAvailable() && data.isReady()) {
                data.addListener(this);
                data.show();
                hadReady = true;
                break;
            }
        }
        // Sub ads are saved to AdCacheHelper only after one was actually shown and caching is on.
        if (hadReady && cacheEnabled) {
            AdCacheHelper.save(subVideos);
        }
    }

    @Override
    public boolean isReady() {
        // Only sub ads that finished a load count, checked in platform order; keep this test in
        // step with show.
        for (int i = 0; i < subVideos.length; i++) {
            VideoData data = subVideos[i];
            if (data == null || !data.loadDone) {
                continue;
            }

            if (data.ready && data.isAvailable() && data.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onVideoLoadStart(VideoData data) {
    }

    @Override
    public void onVideoLoaded(VideoData data) {
        // Forwarded only while this object is loading, so a second sub ad finishing after success
        // does not report again.
        if (loading) {
            onLoadSuccess();
        }

    }

    @Override
    public void onVideoLoadFail(VideoData data, int errorId, String message) {
        // A retry is queued at once; the 10 second gap in load keeps the failed sub ad itself from
        // being retried immediately.
        VideoData.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });

        int count = 0;
        int countLoadDone = 0;

        for (int i = 0; i < subVideos.length; i++) {
            VideoData subVideo = subVideos[i];
            if (subVideo == null) {
                continue;
            }

            // Sub ads that are loading, ready or shown add to count only. Idle ones whose last
            // load failed add to both counters, and idle ones that never loaded add to neither.
            if (!subVideo.loading && (!subVideo.loadDone || !subVideo.ready && !subVideo.shown)) {
                if (subVideo.loadDone && !subVideo.ready) {
                    countLoadDone ++;
                    count++;
                }
            } else {
                count ++;
            }

        }

        // 所有子广告都已读取失败时才通知失败
        if (count == countLoadDone) {
            // Equal counts mean no sub ad is loading, ready or shown. Example: one failed and one
            // loading give 2 and 1, so nothing is reported yet; with no loaded sub ads both are 0
            // and failure is reported.
            onLoadFail(errorId, message);
        }
    }

    @Override
    public void onVideoOpen(VideoData data) {
        notifyOpen();
    }

    @Override
    public void onVideoRewarded(VideoData data) {
        notifyRewarded();
    }

    @Override
    public void onVideoClick(VideoData data) {
        notifyClick();
    }

    @Override
    public void onVideoClosed(VideoData data) {
        // The reload is posted, so it runs after notifyClosed has reported the close and cleared
        // this object's listeners.
        VideoData.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
        notifyClosed();
    }

    @Override
    public void recycle() {
        super.recycle();
        for (int i = 0; i < subVideos.length; i++) {
            VideoData data = subVideos[i];
            if (data == null) {
                continue;
            }
            // Each sub ad also loses its last listener and pending timeout.
            data.recycle();
        }
    }

    @Override
    public String getName() {
        return "multi";
    }

    @Override
    public String getUnitId() {
        return "";
    }

}

/*
 * Tries the platform ids in order, one sub ad at a time, until one loads, then shows that sub ad
 * and relays its events as its own. load starts a round at index 0. Each sub ad reports back
 * through the VideoListener callbacks: a failure moves loadIndex on through tryNextPlatform, and a
 * success makes that sub ad currentVideo. nextVideo holds the sub ad being loaded and currentVideo
 * the one to show; isReady can promote nextVideo to currentVideo. Sub ads are kept in cachedVideos
 * by platform id and reused while they stay available.
 */
package app.video;

import com.ads.AdCacheHelper;

import config.AdConfig;

import java.util.Map;

/**
 * Video View聚合逻辑
 *
 */
@Deprecated
public class MultiVideoData extends VideoData implements VideoListener {

    /**
     * Sub ads by platform id. An entry is added only when the newly created sub ad is available,
     * and an existing entry is reused only while it stays available.
     */
    private Map<Integer, VideoData> cachedVideos;

    /**
     * Shared with TimedMultiVideoData and set through VideoAdManager.setDataFactory. It must be
     * set before any sub ad is created, since both classes call it without a null check.
     */
    public static VideoDataFactory dataFactory;
    boolean cacheEnabled;
    private int[] platformIds;
    /**
     * Index into platformIds of the platform now being tried; reset to 0 at the start of each
     * fresh round.
     */
    private int loadIndex;
    private String TAG;
    /**
     * Counts fresh load rounds. releaseCache skips the cache clear while this is still 0, so the
     * first round does not clear anything.
     */
    private int loadRound;

    /**
     * current view 当前 VideoView
     */

    private VideoData currentVideo, nextVideo;

    protected MultiVideoData() {
        super(null, null);
    }

    @Override
    public void show() {
        if (currentVideo == null || !currentVideo.isReady()) {
            return;
        }

        currentVideo.addListener(this);
        currentVideo.show();
    }

    @Override
    public boolean isReady() {
        // An idle, available currentVideo settles the answer by itself; nextVideo is consulted
        // only when there is no such currentVideo.
        if (currentVideo != null && !currentVideo.loading && currentVideo.isAvailable()) {
            boolean ready = currentVideo.isReady();
            if (ready) {
                this.ready = ready;
            }
            setPlatform(currentVideo.getPlatform());
            return ready;
        } else if (nextVideo != null && !nextVideo.loading
                && nextVideo.isReady() && nextVideo.isAvailable()) {
            // Promotes the sub ad that finished loading, so the next show plays it.
            currentVideo = nextVideo;
            setPlatform(currentVideo.getPlatform());
            return true;
        }
        return false;
    }

    @Override
    public void load() {
        AdConfig.log(TAG, "multi 开始读取...");
        // A round is already running: restart this object's timeout and make sure the in-flight
        // sub ad still reports here, loading it again only if it has gone idle.
        if (loading) {
            AdConfig.log(TAG, "multi 开始读取中...");
            super.load();
            if (nextVideo != null) {
                nextVideo.addListener(this);
            }
            if ((nextVideo != null && !nextVideo.loading)) {
                nextVideo.load();
            }
            return;
        }

        if (this.activity == null) {
            return;
        }
        // A sub ad that is already ready answers the load at once, without starting a new round
        // over the platforms.
        super.load();
        // 已经有可展示的内容 不需要再读取 直接返回成功
        if (isReady()) {
            AdConfig.log(TAG, "multi 缓存-ad load success...");
            onLoadSuccess();
            return;
        }
        loadIndex = 0;
        releaseCache();
        loadCurrentPlatform();
        loadRound++;
    }

    /**
     * Later rounds clear AdCacheHelper's entries for these platform ids, but only when caching is
     * on.
     */
    private void releaseCache() {
        if (loadRound == 0) {
            return;
        }
        if (cacheEnabled) {
            AdCacheHelper.clear(platformIds);
        }
    }


    /**
     * Picks the sub ad for platformIds[loadIndex] from cachedVideos or the factory and starts its
     * load. An unusable platform falls straight through to tryNextPlatform, so a run of unusable
     * ids recurses once per id.
     */
    private void loadCurrentPlatform() {
        if (platformIds == null || loadIndex >= platformIds.length) {
            // 读取完了，所有都不可用
            return;
        }
        int platformId = platformIds[loadIndex];
        VideoData crtVideo = cachedVideos.get(platformId);
        if (crtVideo != null && crtVideo.isAvailable()) {
            AdConfig.log(TAG, "multi 当前缓存读取 ： " + crtVideo.getPlatform() + " ");
        } else {
            crtVideo = dataFactory.createVideoData(activity, platformId, placeId);
            if (crtVideo != null) {
                crtVideo.initSource();
                if (crtVideo.isAvailable()) {
                    cachedVideos.put(platformId, crtVideo);
                    AdConfig.log(TAG, "multi 当前创建读取： " + crtVideo.getPlatform() + " ");
                } else {
                    AdConfig.log("AdLimit_video_" + crtVideo.getPlatform(), crtVideo.getPlatform() + " video 广告id为空或者广告受限制，不创建");
                }
            } else {
                AdConfig.logError(TAG, "未找到广告数据");
            }
        }
        if (crtVideo == null || !crtVideo.isAvailable()) {
            tryNextPlatform(-1, "Invalidate");
        } else {
            // Recycling first drops the sub ad's last listener and pending timeout, so the
            // addListener and load below start from a clean state.
            crtVideo.recycle();
            if (nextVideo != null) {
                nextVideo.recycle();
            }
            nextVideo = crtVideo;
            // Auto reload is off so a closed sub ad does not start loading by itself; reloading
            // stays with this aggregate.
            nextVideo.setAutoReload(false);
            setPlatform(nextVideo.getPlatform());
            crtVideo.addListener(this);
            crtVideo.load();
        }

    }

    /**
     * Drops both sub ads, then either advances to the next platform or, after the last one,
     * reports failure. Example: with three ids and loadIndex 2, 2 < 2 is false, so onLoadFail gets
     * the last error.
     */
    private void tryNextPlatform(int errorCode, String message) {
        if (currentVideo != null) {
            currentVideo.recycle();
            currentVideo = null;
        }
        if (nextVideo != null) {
            nextVideo.recycle();
            // Clearing listeners keeps a late callback from the abandoned sub ad from reaching
            // this object.
            nextVideo.clearListeners();
        }
        if (platformIds != null && loadIndex < platformIds.length - 1) {
            AdConfig.log(TAG, "multi load next----- 当前平台" + loadIndex);
            loadIndex++;
            loadCurrentPlatform();
        } else {
            AdConfig.log(TAG, "multi ad load fail  curLoadPos: " + loadIndex);
            onLoadFail(errorCode, message);
        }
    }

    @Override
    public void onVideoLoadStart(VideoData data) {
        AdConfig.log(TAG, "视频 multi onVideoAdLoadStart  当前名字" + data.getName() + " 当前平台: " + data.getPlatform());
    }

    @Override
    public void onVideoLoaded(VideoData data) {
        setPlatform(data.getPlatform());
        AdConfig.log(TAG, "视频 multi onVideoAdLoaded  当前名字" + data.getName() + " 当前平台: " + data.getPlatform());
        // Recording the sub ad before onLoadSuccess lets show and isReady use it.
        currentVideo = data;
        onLoadSuccess();
    }

    @Override
    public void onVideoLoadFail(VideoData data, int errorCode, String message) {
        setPlatform(data.getPlatform());
        AdConfig.log(TAG, "视频 multi onVideoAdFaiToLoaded  当前名字" + data.getName() + " 当前平台: " + data.getPlatform() + " " + errorCode + message);
        // Detached first, so the dropped sub ad can no longer call back while the next platform
        // loads.
        data.clearListeners();
        tryNextPlatform(errorCode, message);
    }

    @Override
    public void onVideoOpen(VideoData data) {
        AdConfig.log(TAG, "视频 multi onVideoAdOpen  当前名字" + data.getName() + " 当前平台: " + data.getPlatform());

        setPlatform(data.getPlatform());
        notifyOpen();
    }

    @Override
    public void onVideoRewarded(VideoData data) {
        setPlatform(data.getPlatform());
        AdConfig.log(TAG, "视频 multi onVideoAdRewarded  当前名字" + data.getName() + " 当前平台: " + data.getPlatform());
        notifyRewarded();
    }

    @Override
    public void onVideoClick(VideoData data) {
        setPlatform(data.getPlatform());
        AdConfig.log(TAG, "视频 multi onVideoAdClick  当前名字" + data.getName() + " 当前平台: " + data.getPlatform());
        notifyClick();
    }

    @Override
    public void onVideoClosed(VideoData data) {
        setPlatform(data.getPlatform());
        AdConfig.log(TAG, "视频 multi onVideoAdClosed  当前名字" + data.getName() + " 当前平台: " + data.getPlatform());
        notifyClosed();
    }

    @Override
    public void recycle() {
        if (currentVideo != null) {
            currentVideo.recycle();
            currentVideo = null;
        }
        // A sub ad that is still loading is kept so its result can still arrive.
        if (!loading && nextVideo != null) {
            nextVideo.recycle();
            nextVideo = null;
        }
        super.recycle();
    }

    @Override
    public long getTimeout() {
        // Thirty seconds for the whole round, longer than the 10 second default, since several
        // platforms may be tried.
        return 30 * 1000;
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

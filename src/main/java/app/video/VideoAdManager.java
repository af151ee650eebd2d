/*
 * Entry point for callers. Static setup stores platform ids, cache settings and the sub ad
 * factory, and each instance wraps the shared per-place VideoData from VideoDataRegistry.
 * Instances forward load, show, isReady and recycle to that object. Through setListener they relay
 * its events to one caller listener, delivering each event at most once.
 */
package app.video;

import android.app.Activity;

import config.AdConfig;
import common.AdProvider;

import java.util.Map;

public class VideoAdManager {
    private ListenerFlags listenerFlags;
    private VideoData videoData;
    private VideoListener listener;
    /**
     * Receives events straight from sub ads; VideoData skips it for objects named "multi".
     */
    public static VideoListener globalListener;
    /**
     * When false, new instances get no VideoData, and every instance method does nothing or
     * reports not ready.
     */
    public static boolean enabled = true;

    public static int[] platformIds;
    public static boolean cacheEnabled;
    /**
     * Per-place overrides of platform ids and cache flag, read by TimedMultiVideoData when it is
     * created.
     */
    public static Map<String, AdProvider> cacheConfigs;

    private VideoDataRegistry registry;

    /**
     * 默认监听
     */
    public static void setGlobalListener(VideoListener listener) {
        globalListener = listener;
    }

    /**
     * Must run before any instance is made or preload is called, since both have no effect while
     * the registry is missing.
     */
    public static void init(Activity ctx, int[] ids) {
        VideoDataRegistry.init(ctx);
        setPlatformIds(ids);
    }

    public static void setPlatformIds(int[] ids) {
        if (ids == null) {
            return;
        }
        VideoAdManager.platformIds = ids;
        // Passes the current cacheEnabled, so set that flag before calling this.
        AdConfig.setIds("video", ids, cacheEnabled);
    }

    public static void setDataFactory(VideoDataFactory factory) {
        MultiVideoData.dataFactory = factory;
    }

    /**
     * Creates the place's ad on first use, which already starts a load and its timer, then loads
     * again.
     */
    public static void preload(String placeId) {
        VideoDataRegistry registry = VideoDataRegistry.getInstance();
        if (registry != null) {
            VideoData data = registry.getOrCreateVideoData(placeId);
            data.load();
        }
    }

    /**
     * Instances for the same place share one VideoData, so their calls affect each other.
     */
    public VideoAdManager(String placeId) {
        if (!enabled) {
            return;
        }
        registry = VideoDataRegistry.getInstance();
        if (registry != null) {
            videoData = registry.getOrCreateVideoData(placeId);
        }
    }

    public void load() {
        if (videoData == null) {
            return;
        }
        videoData.load();
    }

    /**
     * Each call makes new flags and a new wrapper. Every wrapper reads the manager's current
     * fields, so earlier wrappers follow the newest listener and flags. VideoData clears its
     * listeners after a close, so call this again to receive later events.
     */
    public void setListener(final VideoListener localAdListener) {
        if (videoData == null) {
            return;
        }
        if (listener != null) {
            listener = null;
        }
        if (listenerFlags != null) {
            listenerFlags = null;
        }
        listenerFlags = new ListenerFlags();
        listener = localAdListener;
        // The wrapper becomes the newest listener, and VideoData delivers events only to its
        // newest listener.
        videoData.addListener(new VideoListener() {
            @Override
            public void onVideoLoadStart(VideoData data) {
                // Example: a second load start is dropped, because sentLoadStart stays true until
                // setListener runs again.
                if (listenerFlags != null && listener != null && !listenerFlags.sentLoadStart) {
                    listenerFlags.sentLoadStart = true;
                    listener.onVideoLoadStart(data);
                }
            }

            @Override
            public void onVideoLoaded(VideoData data) {
                if (listenerFlags != null && listener != null && !listenerFlags.sentLoaded) {
                    listenerFlags.sentLoaded = true;
                    listener.onVideoLoaded(data);
                }
            }

            @Override
            public void onVideoLoadFail(VideoData data, int errorId, String message) {
                if (listenerFlags != null && listener != null && !listenerFlags.sentLoadFail) {
                    listenerFlags.sentLoadFail = true;
                    listener.onVideoLoadFail(data, errorId, message);
                }
            }

            @Override
            public void onVideoOpen(VideoData data) {
                if (listenerFlags != null && listener != null && !listenerFlags.sentOpen) {
                    listenerFlags.sentOpen = true;
                    listener.onVideoOpen(data);
                }
            }

            @Override
            public void onVideoRewarded(VideoData data) {
                if (listenerFlags != null && listener != null && !listenerFlags.sentRewarded) {
                    listenerFlags.sentRewarded = true;
                    listener.onVideoRewarded(data);
                }
            }

            @Override
            public void onVideoClick(VideoData data) {
                if (listenerFlags != null && listener != null && !listenerFlags.sentClick) {
                    listenerFlags.sentClick = true;
                    listener.onVideoClick(data);
                }
            }

            @Override
            public void onVideoClosed(VideoData data) {
                if (listenerFlags != null && listener != null && !listenerFlags.sentClosed) {
                    listenerFlags.sentClosed = true;
                    listener.onVideoClosed(data);
                }
            }
        });
    }

    public void show() {
        if (isReady()) {
            videoData.show();
        }
    }

    public boolean isReady() {
        return videoData != null && videoData.isReady();
    }

    public void recycle() {
        if (videoData != null) {
            videoData.recycle();
        }
    }
}

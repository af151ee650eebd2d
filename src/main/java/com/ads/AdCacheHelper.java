package com.ads;

import java.util.ArrayList;
import java.util.List;

import app.video.VideoData;

/**
 * While caching is on, the videos that are loaded and not shown yet are kept here.
 */
public class AdCacheHelper {
    private static final List<VideoData> cached = new ArrayList<>();

    public static void save(VideoData[] videos) {
        // Replaces the whole list; videos saved earlier and not passed again are dropped.
        cached.clear();
        for (VideoData video : videos) {
            if (video != null && video.ready && !video.shown) {
                cached.add(video);
            }
        }
    }

    /**
     * Drops the cached videos of these platforms.
     */
    public static void clear(int[] platformIds) {
        // Null means nothing is dropped.
        if (platformIds == null) {
            return;
        }
        for (int id : platformIds) {
            String name = AdNetworkNames.getNetworkName(id);
            // Matching is by name, so each id must map to the same name that video.getPlatform()
            // gives.
            cached.removeIf(video -> name.equals(video.getPlatform()));
        }
    }
}

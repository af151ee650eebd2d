package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Adjust SDK (an attribution service, not rebuilt): it keeps the config given to
 * onCreate and records tracked events. Nothing is attributed until an attribution arrives through
 * attributionArrived, which calls the config's listener as the attribution service would.
 */
public class Adjust {
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static boolean resumed;
    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<>());

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static AdjustConfig getConfig() {
        return config;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static boolean isResumed() {
        return resumed;
    }

    /**
     * Only recorded here, unlike the SDK, which sends the event to its servers.
     */
    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    /** What the attribution service does when it has attributed this install. */
    public static void attributionArrived(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        if (config != null && config.listener != null) {
            config.listener.onAttributionChanged(newAttribution);
        }
    }
}

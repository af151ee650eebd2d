package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad limits per platform, and each platform's limiter: a platform is limited once its ads
 * were recorded as often as its entry allows within the entry's time window. The records are kept
 * in SharedPreferences, so limits hold across launches; a platform without an entry is never
 * limited.
 */
public class ConfigStore {
    /** Entries by platform name. */
    public static final Map<String, ConfigEntry> entries = new HashMap<>();

    public static class ConfigEntry {
        public int priority;
        /** How many ads the window allows. */
        public int retryCount = Integer.MAX_VALUE;
        /** The window, in milliseconds. */
        public long expireDuration = Long.MAX_VALUE;
    }

    private final Context context;
    private final String platformName;
    private final String key;

    private ConfigStore(Context context, String platformName, String adType) {
        this.context = context;
        this.platformName = platformName;
        // Counted per ad type and platform pair, e.g. type "video" with platform "p1" gives
        // "video_p1".
        this.key = adType + "_" + platformName;
    }

    /**
     * Every platform becomes unlimited until entries are added again. The stored records stay.
     */
    public static void recycle() {
        entries.clear();
    }

    /**
     * A new object for each call; all of them share state through the "ad_limits" preferences.
     */
    public static ConfigStore obtain(Context context, String platformName, String adType) {
        return new ConfigStore(context, platformName, adType);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_limits", Context.MODE_PRIVATE);
    }

    public boolean isLimited() {
        ConfigEntry entry = entries.get(platformName);
        if (entry == null) {
            return false;
        }
        SharedPreferences prefs = prefs(context);
        long start = prefs.getLong(key + "_start", 0);
        // Limited while inside the window once the count reaches retryCount. E.g. with retryCount
        // 3 and a 60000 ms window, a third ad at t=0 limits until t=60000.
        return System.currentTimeMillis() - start <= entry.expireDuration
                && prefs.getInt(key + "_count", 0) >= entry.retryCount;
    }

    /**
     * Records one ad of the platform: a window starts with the first ad after the last one ended.
     */
    public void record(Context context) {
        ConfigEntry entry = entries.get(platformName);
        // Without an entry the window never ends, so the count keeps growing from the first
        // record.
        long window = entry == null ? Long.MAX_VALUE : entry.expireDuration;
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        long start = prefs.getLong(key + "_start", 0);
        int count = prefs.getInt(key + "_count", 0);
        // A start of 0 means nothing was recorded yet.
        if (start == 0 || now - start > window) {
            start = now;
            count = 0;
        }
        // apply updates the in-memory values at once, so an isLimited right after sees this
        // record.
        prefs.edit().putLong(key + "_start", start).putInt(key + "_count", count + 1).apply();
    }
}

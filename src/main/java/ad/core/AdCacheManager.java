package ad.core;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The pool of loaders: one per ad id and type, made by AdManager.adFactory from the type's
 * platform ids (the first id it makes a loader for). A released loader stays pooled only if it is
 * cacheable.
 */
public class AdCacheManager {
    /**
     * Null until init runs, so getInstance before init returns null.
     */
    private static AdCacheManager instance;

    private final Context context;
    private final Map<String, AdLoader> loaders = new HashMap<>();
    private final Set<String> inUse = new HashSet<>();

    private AdCacheManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new AdCacheManager(context.getApplicationContext());
    }

    public static AdCacheManager getInstance() {
        return instance;
    }

    private static String key(String adId, int adType) {
        // The type comes first, e.g. adType 1 and adId "home" give the key "1:home".
        return adType + ":" + adId;
    }

    public AdLoader obtain(String adId, int adType, AdRequest request) {
        String key = key(adId, adType);
        AdLoader loader = loaders.get(key);
        if (loader == null) {
            int[] ids = adType == AdRequest.TYPE_NATIVE ? AdManager.nativeIds : AdManager.bannerIds;
            // The first id that yields a loader wins. If none does, null is stored and returned,
            // and the next obtain tries again.
            for (int i = 0; ids != null && i < ids.length && loader == null; i++) {
                // The loader's cacheable flag comes from the request that first made it; later
                // requests for the same key do not change it.
                loader = AdManager.adFactory.createLoader(context, ids[i], adId, request.isCacheable());
            }
            loaders.put(key, loader);
        }
        inUse.add(key);
        return loader;
    }

    public AdLoader find(String adId, int adType) {
        return loaders.get(key(adId, adType));
    }

    public void release(String adId, int adType) {
        String key = key(adId, adType);
        inUse.remove(key);
        AdLoader loader = loaders.get(key);
        // A cacheable loader stays pooled with no holder until recycle() or removeAll().
        if (loader != null && !loader.cacheable) {
            loaders.remove(key);
            loader.recycle();
        }
    }

    /**
     * Lets go of the loaders no holder uses.
     */
    public void recycle() {
        // Iterates over a copy because removing from the map during iteration would throw
        // ConcurrentModificationException.
        for (String key : new HashSet<>(loaders.keySet())) {
            if (!inUse.contains(key)) {
                loaders.remove(key).recycle();
            }
        }
    }

    public void removeAll() {
        for (AdLoader loader : loaders.values()) {
            loader.recycle();
        }
        loaders.clear();
        inUse.clear();
    }
}

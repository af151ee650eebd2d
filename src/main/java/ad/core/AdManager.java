/*
 * Holds global ad configuration and analytics forwarding in static state, and per instance tracks
 * which holder belongs to which view. newRequest hands out the instance's single reusable request
 * on the main thread, and bind turns it into a holder plus a pooled loader from AdCacheManager.
 * bind copies the request settings onto that loader, then either starts it or only redirects its
 * callbacks. release and recycle detach holders and return loaders to the pool. The onAd callbacks
 * forward view events to the secondary tracker and to the static tracking listener.
 */
package ad.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import common.AdProvider;
import config.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private static EventListener eventListener;
    public static Map<String, AdProvider> providers;
    public static Map<String, AdProvider> nativeProviders;
    public static int[] bannerIds;
    public static int[] nativeIds;
    public static AdFactory adFactory;
    public static boolean testMode;

    /**
     * Cleared by AdLoader.chain whenever content is consumed.
     */
    public static boolean sdkEnabled = true;

    /**
     * Both id sets are stored unshuffled; a null array leaves the previous ids in place.
     */
    public static void init(Context context, int[] ids, int[] bannerIds) {
        setNativeIds(ids, false);
        setBannerIds(bannerIds, false);
        AdCacheManager.init(context);
    }

    public static boolean nativeShuffle;
    public static boolean bannerShuffle;

    public static void setNativeIds(int[] ids, boolean shuffle) {
        if (ids == null) return;
        nativeIds = ids;
        nativeShuffle = shuffle;
        AdConfig.setIds("native", ids, shuffle);
    }

    public static void setBannerIds(int[] ids, boolean shuffle) {
        if (ids == null) return;
        bannerIds = ids;
        bannerShuffle = shuffle;
        AdConfig.setIds("banner", ids, shuffle);
    }

    public static void setEventListener(EventListener eventListener) {
        AdManager.eventListener = eventListener;
    }

    public static void setAdFactory(AdFactory adFactory) {
        AdManager.adFactory = adFactory;
    }

    private static AdEventListener trackingListener;

    public static void setTrackingListener(AdEventListener trackingListener) {
        AdManager.trackingListener = trackingListener;
    }

    /**
     * A no-op until setEventListener has been called; AdLoader reports its load times and errors
     * through this and onEvent.
     */
    public static void onEventValue(Context context, String code, Map<String, String> variableMap, int value) {
        if (eventListener != null) {
            eventListener.onEventValue(context, code, variableMap, value);
        }
    }

    public static void onEvent(Context context, String eventCode, String value) {
        if (eventListener != null) {
            eventListener.onEvent(context, eventCode, value);
        }
    }

    /**
     * One request per manager: newRequest resets and returns this same object, so a request must
     * be bound before newRequest is called again.
     */
    private final AdRequest request = new AdRequest();
    private AdEventListener secondaryTracker;

    private final Map<View, AdHolder> holdersByView = new HashMap<>();
    private AdCacheManager pool;

    public AdManager() {
        pool = AdCacheManager.getInstance();
        // Back-reference used by the request; recycle clears it.
        request.manager = this;
    }

    /**
     * Fetches the pool again if the constructor got null.
     */
    private AdCacheManager getPool() {
        if (pool == null) {
            pool = AdCacheManager.getInstance();
        }
        return pool;
    }

    public AdRequest newRequest(String name, boolean soft) {
        // Off the main thread this throws IllegalAccessError.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalAccessError("only use in UI thread!");
        request.reset();
        request.setName(name);
        request.setSoft(soft);
        return request;
    }

    public void bind(View view, AdRequest request) {
        String adId = request.getAdId();
        int adType = request.getAdType();

        AdHolder holder = holdersByView.get(view);
        // Reuses the holder for this view only if ad id and type match; otherwise the old one is
        // released and replaced.
        if (holder == null || !TextUtils.equals(holder.getAdId(), adId) || holder.getAdType() != adType) {
            if (holder != null) release(holder);
            // adFactory must have been set through setAdFactory first, or this throws
            // NullPointerException.
            holder = adFactory.createHolder(this, view, request.isCacheable());
        }
        holder.setRequest(request);
        holder.loader = null;

        // The loader comes from the pool, keyed by ad id and type, and may be shared, so each bind
        // overwrites its settings with this request's.
        AdLoader loader = getPool().obtain(adId, adType, request);
        loader.setExpireDuration(request.getExpireTime());
        loader.setTimeBased(request.isTimeBased());
        loader.setAutoReload(request.isAutoReload());
        loader.setEnabled(request.isEnabled());
        loader.setRetriable(request.isRetriable());
        loader.setPriority(request.getPriority());
        loader.setPinned(request.isPinned());
        loader.setCacheable(request.isCacheable());
        loader.setActivity(request.getActivity());
        holder.loader = loader;

        // A loader that is loading or already finished is not restarted; it only reports to this
        // holder from now on. A failed loader, neither started nor finished, is loaded again.
        if (loader.isStarted() || loader.isFinished()) {
            loader.setListener(holder);
        } else {
            loader.load(holder);
        }
        if (request.isAttached())
            loader.onAttach(holder);

        holdersByView.put(view, holder);

        AdMonitor.getInstance().register(holder);
    }

    private void release(AdHolder holder) {
        if (holder != null) {
            AdLoader loader = getPool().find(holder.getAdId(), holder.getAdType());
            if (loader != null) {
                // The listener is cleared only if it still points at this holder, so another
                // holder that shares the pooled loader keeps its callbacks.
                if (loader.getListener() == holder) {
                    loader.setListener(null);
                }
            }
            AdMonitor.getInstance().unregister(holder);
            holder.recycle();
            getPool().release(holder.getAdId(), holder.getAdType());
        }
    }

    public void recycle() {
        // release does not modify holdersByView, so iterating and then clearing it is safe from
        // concurrent modification.
        for (Map.Entry<View, AdHolder> entry : holdersByView.entrySet()) {
            release(entry.getValue());
        }
        holdersByView.clear();
        secondaryTracker = null;
        request.manager = null;
        if (pool != null) {
            getPool().recycle();
        }
    }

    public void onAdShow(View adView, AdLoader adData) {
        if (secondaryTracker != null)
            secondaryTracker.onAdShow(adView, adData);

        // Wrapped loaders skip the tracking listener for impressions, while click, reward and fail
        // report the wrapped loader instead.
        if (trackingListener != null && !(adData instanceof AdLoaderWrapper)) {
            trackingListener.onAdShow(adView, adData);
        }
    }

    public void onAdClick(View adView, AdLoader adData) {
        if (secondaryTracker != null)
            secondaryTracker.onAdClick(adView, adData);

        if (trackingListener != null) {
            trackingListener.onAdClick(adView, adData instanceof AdLoaderWrapper ? ((AdLoaderWrapper) adData).getWrapped() : adData);
        }
    }

    public void onAdEvent(View adView, AdLoader adData, Object name, String value) {
        if (secondaryTracker != null)
            secondaryTracker.onAdEvent(adView, adData, name, value);

        if (trackingListener != null) {
            trackingListener.onAdEvent(adView, adData, name, value);
        }
    }

    public void onAdClose(View adView, AdLoader adData) {
        if (secondaryTracker != null)
            secondaryTracker.onAdClose(adView, adData);

        if (trackingListener != null) {
            trackingListener.onAdClose(adView, adData);
        }
    }

    public void onAdReward(View adView, AdLoader adData) {
        if (secondaryTracker != null)
            secondaryTracker.onAdReward(adView, adData);

        if (trackingListener != null) {
            trackingListener.onAdReward(adView, adData instanceof AdLoaderWrapper ? ((AdLoaderWrapper) adData).getWrapped() : adData);
        }
    }

    /**
     * Failures go only to the tracking listener, not to the secondary tracker.
     */
    public void onAdFail(View adView, AdLoader adData) {
        if (trackingListener != null) {
            trackingListener.onAdFail(adView, adData instanceof AdLoaderWrapper ? ((AdLoaderWrapper) adData).getWrapped() : adData);
        }
    }

    public interface EventListener {

        void onEventValue(Context context, String adModule, Map<String, String> map, int mapValue);

        void onEvent(Context context, String eventID, String label);
    }
}

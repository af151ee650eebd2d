/*
 * Static facade for interstitial ads. It stores the global ID list, the repeat flag and the
 * listener. It then routes every keyed load, readiness check and show through InterstitialManager,
 * which returns one cached group per key. Call initWithIds first so the manager has a context, and
 * call setDataFactory before the first load, because groups build their children through that
 * factory.
 */
package ads.interstitial;

import android.content.Context;

import common.AdProvider;
import config.AdConfig;

import java.util.Map;

/**
 * 插屏广告入口
 */
public class InterstitialAds {


    private static InterstitialListener globalListener; // 全局监听

    private static Marker marker;

    private static double baseValue = 100.0;

    // 各点位的平台配置
    public static Map<String, AdProvider> adDataMap;

    public static boolean repeatAllowed; // 是否可重复
    public static int[] interstitialIds; // 所有的id

    /**
     * Sets the shared minimum gap between any two shows; passing 5 stores 5000 ms.
     */
    public static void setIntervalSeconds(int seconds) {
        InterstitialData.intervalMillis = seconds * 1000;
    }

    /**
     * 全局初始化
     */
    public static void initWithIds(Context context, int[] adIds) {
        InterstitialManager.init(context);
        loadIds(adIds, false);
    }

    /**
     * 设置广告id
     */
    public static void loadIds(int[] ids, boolean repeatTemp) {
        // A null array leaves the previous IDs and repeat flag untouched.
        if (ids == null) return;

        interstitialIds = ids;
        repeatAllowed = repeatTemp;

        AdConfig.setIds("interstitial", ids, repeatTemp);
    }

    // 数据生成工厂
    public static void setDataFactory(InterstitialDataFactory factory) {
        MultiInterstitialData.factory = factory;
    }

    /**
     * 根据 key 获取，如果不存在就新建，然后加载。
     */
    public static InterstitialData loadAd(String adKey) {
        // Reuses the group for this key; a group whose request is still pending ignores the load.
        InterstitialData data = InterstitialManager.getInstance().getOrCreate(adKey);
        data.loadAd();
        return data;
    }

    /**
     * 广告是否准备好
     */
    public static boolean isReady(String adKey) {
        InterstitialData data = InterstitialManager.getInstance().getOrCreate(adKey);
        return data.isReady();
    }

    /**
     * 显示广告
     */
    public static boolean showAd(String adKey) {
        InterstitialData data = InterstitialManager.getInstance().getOrCreate(adKey);
        return data.showAd();
    }

    public static void clearAll() {
        InterstitialManager.getInstance().recycle();
    }

    public static void setListener(InterstitialListener listener) {
        globalListener = listener;
    }

    public static InterstitialListener getListener() {
        return globalListener;
    }

    public interface Marker {}
}

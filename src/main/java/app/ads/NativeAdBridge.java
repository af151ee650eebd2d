/*
 * Configures the shared AdManager for native and banner ads. init installs an AdFactory and
 * initialises the manager with the native and banner platform ids. It then attaches a tracking
 * listener whose six callbacks each send one pair of decoded strings to AdConfig.track. Two static
 * maps are filled once from the AppConstants extra maps when the class loads.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import ad.core.AdEventListener;
import ad.core.AdLoader;
import ad.core.AdManager;
import app.ads2.AdFactory;
import codec.StringDecoder;
import config.AdConfig;

import com.cyriren.emj.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告桥接封装。
 * 初始化广告系统并注册事件监听，记录各类回调。
 */
public class NativeAdBridge {

    public static final String logTag = StringDecoder.decode(new byte[]{}, "");

    public static final Map<String, String> bannerParams = new HashMap();
    public static final Map<String, String> bannerUnitIds = new HashMap();

    static {
        // The static block runs once at class load, and putAll copies the mappings into these
        // shared maps.
        bannerParams.putAll(AppConstants.SecondaryKeyMaps.extraMap);
        bannerUnitIds.putAll(AppConstants.PrimaryKeyMaps.extraMap);
    }

    public static void init(Context context) {
        // The factory is set before AdManager.init is called.
        AdManager.setAdFactory(new AdFactory());
        AdManager.init(context, AppConstants.nativePlatformIds, AppConstants.bannerPlatformIds);
        AdManager.setTrackingListener(new AdEventListener() {
            @Override
            public void onAdShow(View view, AdLoader adLoader) {
                // Every callback ignores its view and loader, so tracked events carry no per-ad
                // detail.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdClick(View view, AdLoader adLoader) {
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdEvent(View view, AdLoader adLoader, Object name, String value) {
                // The name and value arguments are not included in what is tracked.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdClose(View view, AdLoader adLoader) {
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdReward(View view, AdLoader adLoader) {
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdFail(View view, AdLoader adLoader) {
                // A failure is tracked like every other event, with no error information attached.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }
}

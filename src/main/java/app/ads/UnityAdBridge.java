/*
 * Drives interstitial ads for a Unity player through InterstitialAds. init(Context) registers the
 * platform ids, a SecondaryAdFactory and a listener. init(Activity) clears existing ads and loads
 * the unit held in adUnitId. Each callback records an AdConfig.track event, and every callback
 * except onLoaded also passes the ad's name to UnityPlayerActivity.UnitySendMessage. The overload
 * is chosen by the argument's static type, so an Activity held in a Context variable runs the
 * setup, not the load.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.cyriren.emj.AppConstants;
import com.cyriren.emj.UnityPlayerActivity;

import ads.interstitial.InterstitialAds;
import ads.interstitial.InterstitialData;
import ads.interstitial.InterstitialListener;
import app.ads2.SecondaryAdFactory;
import codec.StringDecoder;
import config.AdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UnityAdBridge — 插页广告桥接。
 * 通过 InterstitialAds 初始化广告，并把回调转发给 Unity。
 */
public class UnityAdBridge {

    /**
     * The static block reads this field, and static initialisers run in source order, so unitIds
     * receives the already decoded value.
     */
    public static String adUnitId = StringDecoder.decode(new byte[]{}, "");
    public static List<String> unitIds = new ArrayList<>();
    public static HashMap<String, String> pendingValues = new HashMap<>();
    public static Map<String, String> sdkParams = new HashMap<>();
    public static Map<String, String> interstitialUnitIds = new HashMap<>();

    static {
        unitIds.add(adUnitId);
        // These maps are copied once from the AppConstants value maps and shared across the
        // process.
        sdkParams.putAll(AppConstants.SecondaryKeyMaps.valueMap);
        interstitialUnitIds.putAll(AppConstants.PrimaryKeyMaps.valueMap);
    }

    /** 初始化 InterstitialAds */
    public static void init(Context context) {
        // Platform ids are registered first, then the data factory, then the listener.
        InterstitialAds.initWithIds(context, AppConstants.interstitialPlatformIds);
        InterstitialAds.setDataFactory(new SecondaryAdFactory());
        InterstitialAds.setListener(new InterstitialListener() {
            @Override
            public void onAvailable(InterstitialData interstitialData) {
                // The tracked value joins a decoded prefix, the ad name, a separator and the unit
                // id.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + interstitialData.getName()
                        + StringDecoder.decode(new byte[]{}, "") + interstitialData.getUnitId());
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), interstitialData.getName());
            }

            @Override
            public void onLoaded(InterstitialData interstitialData) {
                // onLoaded only tracks the event and sends nothing to Unity.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onCompleted(InterstitialData interstitialData) {
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), interstitialData.getName());
            }

            @Override
            public void onClosed(InterstitialData interstitialData) {
                // The close event uses the default name, default unit id and price rather than the
                // current name and unit id.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + interstitialData.getDefaultName()
                        + StringDecoder.decode(new byte[]{}, "")
                        + interstitialData.getDefaultUnitId() + StringDecoder.decode(new byte[]{}, "") + interstitialData.getPrice());
                // The Unity message still uses getName, not the default name tracked above.
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), interstitialData.getName());
            }

            @Override
            public void onClicked(InterstitialData interstitialData) {
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), interstitialData.getName());
            }

            @Override
            public void onFailed(InterstitialData interstitialData) {
                // Failure tracking carries no ad detail, but Unity still receives the ad's name.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), interstitialData.getName());
            }
        });
    }

    /** 清空已有广告并加载插页广告 */
    public static void init(Activity activity) {
        // Existing ads are cleared first, so the new request starts from an empty set.
        InterstitialAds.clearAll();
        // Only adUnitId is loaded here; the unitIds list is not consulted.
        InterstitialAds.loadAd(adUnitId);
    }
}

/*
 * Prepares the video ad manager and copies two AdConfig key maps into static fields when the class
 * loads. init registers the video platform ids and installs a RewardAdFactory for ad data. It then
 * attaches one global listener that reports each video lifecycle event through AdConfig.track, and
 * it ends with a preload. The rewarded callback also sends an Analytics event carrying the ad's
 * base platform.
 */
package app.ads;

import android.app.Activity;

import com.cyriren.emj.App;

import java.util.HashMap;
import java.util.Map;

import app.ads2.RewardAdFactory;
import codec.StringDecoder;
import config.AdConfig;
import util.Analytics;
import app.video.VideoAdManager;
import app.video.VideoData;
import app.video.VideoListener;
import com.cyriren.emj.AppConstants;

public class InterstitialBridge {

    /**
     * Both maps are filled once in the static block and are shared, mutable, process-wide state.
     */
    public static final Map<String, String> interstitialParams = new HashMap();
    public static final Map<String, String> videoUnitIds = new HashMap();
    public static String placement = StringDecoder.decode(new byte[]{}, "");

    static {
        // putAll copies the current mappings, so later changes to the AppConstants maps do not
        // show up here.
        interstitialParams.putAll(AppConstants.SecondaryKeyMaps.nameMap);
        videoUnitIds.putAll(AppConstants.PrimaryKeyMaps.nameMap);
    }

    public static void init(Activity activity) {
        VideoAdManager.init(activity, AppConstants.videoPlatformIds);
        VideoAdManager.setDataFactory(new RewardAdFactory());
        VideoAdManager.setGlobalListener(new VideoListener() {
            @Override
            public void onVideoLoadStart(VideoData videoData) {
                // The tracked value joins a decoded prefix, the placeId, a decoded separator and
                // the unit id, in that order.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + videoData.placeId
                        + StringDecoder.decode(new byte[]{}, "") + videoData.getUnitId());
            }

            @Override
            public void onVideoLoaded(VideoData videoData) {
                // The loaded callback tracks fixed strings only, without any placement or unit
                // detail.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onVideoLoadFail(VideoData videoData, int errorId, String message) {
                // The error id and message are not part of the tracked value for a failed load.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onVideoOpen(VideoData videoData) {
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + videoData.placeId
                        + StringDecoder.decode(new byte[]{}, "") + videoData.getUnitId());
            }

            @Override
            public void onVideoRewarded(VideoData videoData) {
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")
                        + videoData.placeId + StringDecoder.decode(new byte[]{}, "") + videoData.getUnitId());
                // Rewards are reported twice: once to AdConfig.track and once to Analytics, with
                // App.instance as the context.
                Analytics.onEvent(App.instance,
                        StringDecoder.decode(new byte[]{}, ""),
                        videoData.getBasePlatform());
            }

            @Override
            public void onVideoClick(VideoData videoData) {
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + videoData.placeId
                        + StringDecoder.decode(new byte[]{}, "") + videoData.getUnitId());
            }

            @Override
            public void onVideoClosed(VideoData videoData) {
                // Closing uses the same placeId-and-unit-id format as open, click and load start.
                AdConfig.track(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + videoData.placeId
                        + StringDecoder.decode(new byte[]{}, "") + videoData.getUnitId());
            }
        });
        // The preload is the last step, after the factory and listener are installed.
        VideoAdManager.preload(StringDecoder.decode(new byte[]{}, ""));
    }
}

/*
 * Drives a rewarded video for one Unity object and reports its events back through
 * UnitySendMessage. When a static flag and a device flag both hold, show() sends three messages
 * and plays no ad. Otherwise show() installs a fresh listener, then plays at once if the manager
 * is ready, or loads and sets pendingShow so that onVideoLoaded plays the ad. The reward flag set
 * during playback decides whether closing sends an extra message before the manager is recycled.
 */
package app.ads2;

import android.app.Activity;

import com.cyriren.emj.DeviceHelper;
import com.cyriren.emj.UnityPlayerActivity;

import app.video.VideoAdManager;
import app.video.VideoData;
import app.video.VideoListener;
import config.AdConfig;
import codec.StringDecoder;

public class RewardedAdController {
    private Activity activity;
    /**
     * Shared by all instances; isInitialized() needs both this and DeviceHelper.isFlagMatched() to
     * be true.
     */
    private static boolean sInitialized;
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private VideoAdManager ad = null;
    private boolean rewarded = false;
    private String unityObject = "";
    /**
     * Set when show() had to start a load. Load success and load failure both clear it, so a later
     * load does not play by itself.
     */
    private boolean pendingShow = false;

    public RewardedAdController(Activity activity, String unityObject) {
        this.activity = activity;
        this.unityObject = unityObject;
        ad = new VideoAdManager(unityObject);
    }

    public void preload(String placement) {
        ad.load();
    }

    public static boolean isInitialized() {
        return sInitialized && DeviceHelper.isFlagMatched();
    }

    /**
     * Returns true without looking at the manager whenever isInitialized() holds; otherwise the
     * manager must exist and be ready.
     */
    public boolean canShow(String placement) {
        if (RewardedAdController.isInitialized()) {
            return true;
        }
        return ad != null && ad.isReady();
    }

    public void show(String placement) {
        if (isInitialized()) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);
            return;
        }
        // The listener goes in before show or load so no callback is missed, and it resets
        // rewarded for this attempt.
        registerListener();
        if (canShow(placement)) {
            ad.show();
        } else {
            // Not ready yet: remember the request and load. onVideoLoaded then shows the ad and
            // clears the flag.
            pendingShow = true;
            ad.load();
        }
    }

    private void registerListener() {
        rewarded = false;

        ad.setListener(new VideoListener() {
            @Override
            public void onVideoLoadStart(VideoData ad) {
                AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);
            }

            @Override
            public void onVideoLoaded(VideoData ad) {
                AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // Only a load started by show() plays automatically; a preload just leaves the ad
                // ready.
                if (pendingShow) RewardedAdController.this.ad.show();
                pendingShow = false;
            }

            @Override
            public void onVideoLoadFail(VideoData ad, int code, String message) {
                AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + message);
                // onAdError reads pendingShow, so it must run before the flag is cleared.
                // Otherwise the failure message for a waiting show would never be sent.
                onAdError(ad.getPlatform());
                pendingShow = false;
            }

            @Override
            public void onVideoOpen(VideoData ad) {
                AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);
            }

            @Override
            public void onVideoRewarded(VideoData ad) {
                AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // Only records the reward here; Unity hears of it when the ad closes.
                rewarded = true;
            }

            @Override
            public void onVideoClick(VideoData ad) {
                AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);
            }

            @Override
            public void onVideoClosed(VideoData ad) {
                AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                onAdClosed();
            }
        });
    }

    public void recycle() {
        if (ad != null) {
            ad.recycle();
        }
    }

    /**
     * Sends the reward message only if onVideoRewarded fired during this show. It then always
     * sends the closed message and recycles the manager.
     */
    private void onAdClosed() {
        AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, "") + rewarded);
        if (rewarded) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);
        }
        UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);

        recycle();
    }

    /**
     * Reports the failure to Unity only when a show was waiting on this load; a failed preload
     * sends nothing.
     */
    private void onAdError(String adPlatform) {
        AdConfig.v(TAG, StringDecoder.decode(new byte[]{}, "") + adPlatform + StringDecoder.decode(new byte[]{}, "") + pendingShow);
        if (pendingShow) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), unityObject);
        }
    }
}

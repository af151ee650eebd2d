/*
 * Groups one child ad per provider ID and presents them as one placement. loadAd builds children
 * through the factory, skips those that fail canShowAd, and loads them all with itself as
 * listener. Child callbacks roll up: the first ready child reports loaded, a failure counts only
 * when no child is ready, and completion waits for every child. A show goes to the first allowed
 * and ready child in array order.
 */
package ads.interstitial;

import android.content.Context;

import common.AdProvider;
import config.AdConfig;

import com.ads.ArrayUtils;

import java.util.Map;

// 混合插屏，需要进行组装多个子插屏
public class MultiInterstitialData extends InterstitialData implements InterstitialListener {

    String TAG = "multiInterstitialData";

    private InterstitialData[] adSdks = null;
    private int[] adSdkIds = null;

    private boolean pendingClose = false; // 首个子广告关闭后置为 true，下次加载时按需调整子广告顺序

    /**
     * Set through InterstitialAds.setDataFactory; it must be set before a load builds children.
     */
    static InterstitialDataFactory factory;

    public MultiInterstitialData(Context context, String adName) {
        super(context, adName);
        // The group needs its own cache record because notifyClosed records each close.
        initCache();
    }

    @Override
    public String getName() {
        return "multi";
    }

    @Override
    protected Map<String, String> getUnitIdMap() {
        return null;
    }

    @Override
    public void recycle() {
        super.recycle();
        releaseChildren();
    }

    private void releaseChildren() {
        if (adSdks != null) {
            for (InterstitialData sdk : adSdks) {
                if (sdk != null) sdk.recycle();
            }
            adSdks = null;
        }
    }

    @Override
    public void reloadIfNeeded() {
        // Unlike the base check, this calls every child's loadAd regardless of age.
        if (adSdks == null) return;
        for (InterstitialData sdk : adSdks) {
            if (sdk != null) sdk.loadAd();
        }
    }

    @Override
    protected boolean show() {
        if (adSdks != null) {
            for (InterstitialData sdk : adSdks) {
                // Only the first child passing both checks is tried; if its show fails, no other
                // child is attempted.
                if (sdk != null && sdk.canShowAd() && sdk.isReady()) {
                    return sdk.showAd();
                }
            }
        }
        return false;
    }

    @Override
    protected boolean isReady() {
        if (adSdks != null) {
            for (InterstitialData sdk : adSdks) {
                if (sdk != null && sdk.canShowAd() && sdk.isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void clearData() {

    }

    private boolean isChildReady(InterstitialData data) {
        return data != null && data.isReady();
    }

    @Override
    public long getTimeout() {
        return 24000L;
    }

    @Override
    public void loadAd() {

        // Skips while a request is outstanding; needLoad clears on load, completion, failure or
        // timeout.
        if (needLoad) return;

        // pendingClose is read and cleared before super.loadAd, so one close causes at most one
        // swap.
        boolean isPendingClose = this.pendingClose; // 暂存数据
        this.pendingClose = false;
        super.loadAd();
        Context context = mContext;
        if (context == null) return;

        // 优先使用点位配置的平台及是否轮询，未获取到则使用全局配置
        boolean repeatAllowed;
        int[] ids;
        if(InterstitialAds.adDataMap != null && InterstitialAds.adDataMap.get(placementName) != null){
            AdProvider data = InterstitialAds.adDataMap.get(placementName);
            ids = data.ids;
            repeatAllowed = data.repeatAllowed;
        }else {
            ids = InterstitialAds.interstitialIds;
            repeatAllowed = InterstitialAds.repeatAllowed;
        }


        // This is a reference comparison: a new array from loadIds, even with the same contents,
        // discards the children and rebuilds them.
        if (ids != this.adSdkIds) {
            releaseChildren();
            this.adSdkIds = ids;
        }
        // 是否可重复展示
        if (isPendingClose && repeatAllowed) {
            ArrayUtils.swapFirstTwo(this.adSdks);
        }
        if (this.adSdkIds == null) return;

        // 创建广告数据
        if (adSdks == null || adSdks.length == 0) {
            // The array is sized to the ID count but filled from the front, so rejected children
            // leave trailing nulls; for example, ids [3, 5, 8] with 5 limited gives [c3, c8,
            // null]. Once built with length above zero it is reused, so a rejected child is not
            // retried until the ID array changes.
            adSdks = new InterstitialData[adSdkIds.length];
            int index = 0;
            for (int id : adSdkIds) {
                InterstitialData data = factory.createAd(context, id, placementName);
                if (data != null) {

                    // 初始化缓存后进行限制判断
                    data.initCache();

                    if(data.canShowAd()){
                        //  数据正常添加
                        AdConfig.log(TAG, "创建读取 sdk: " + data.getSdkName());
                        adSdks[index++] = data;
                    }else {
                        AdConfig.log("AdLimit_interstitial_"+data.getName(), data.getName() + " interstitial 广告id为空或者广告受限制，不创建");
                    }
                }
            }
        }

        // Each load re-checks canShowAd, so a child limited since creation is not loaded.
        for (InterstitialData data : adSdks) {
            if (data != null && data.canShowAd()) {
                data.setListener(this);
                AdConfig.log(TAG, "缓存读取 sdk: " + data.getSdkName());
                data.loadAd();
            }
        }
    }

    @Override
    public void onAvailable(InterstitialData data) {
    }

    @Override
    public void onLoaded(InterstitialData data) {
        // Only the first ready child notifies; canShow stays true until a new load, completion or
        // failure clears it.
        if (isChildReady(data)) {
            if (canShow) return;
            notifyLoaded();
        }
    }

    @Override
    public void onCompleted(InterstitialData data) {

        // 所有子广告播放都完成，才进行回调
        if (this.adSdks != null && this.adSdks.length > 0) {
            boolean allCompleted = true;
            for (InterstitialData d : adSdks) {
                // Null slots are ignored, so a group whose slots are all null counts as completed.
                if (d != null) allCompleted = d.completed && allCompleted;
            }
            if (allCompleted) notifyCompleted();
        }
    }

    @Override
    public void onClosed(InterstitialData data) {
        // 首个子广告关闭时进行标记
        if(adSdks[0] == data){
            pendingClose = true;
        }
        // A close from any child is reported as a group close.
        notifyClosed();
    }

    @Override
    public void onClicked(InterstitialData data) {
        notifyClicked();
    }

    @Override
    public void onFailed(InterstitialData data) {
        // A child failing fails the whole group, unless another child is ready to show.
        if (isReady()) return;
        notifyFailed();
    }
}

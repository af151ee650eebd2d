/*
 * Keeps one MultiInterstitialData per placement key in a static map, created on first request with
 * the context given to init. It also runs a 20-minute refresh loop that starts on the first lookup
 * and asks each entry to reload if needed. recycle tears down the entries and the loop, and the
 * next lookup starts a new loop.
 */
package ads.interstitial;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

// 各个广告点位插屏，进行统一管理
public class InterstitialManager {

    private static InterstitialManager instance =new InterstitialManager();
    private static Context mContext;
    private static Map<String,InterstitialData> adMap = new HashMap<>(); // 注意 key 使用插屏点位

    Handler handler = null;
    Runnable refreshTask = null;

    private InterstitialManager(){}

    public static void init(Context context){
        mContext = context;
    }

    public static InterstitialManager getInstance(){
        return instance;
    }


    public InterstitialData getOrCreate(String adName){
        InterstitialData data;
        // A key maps to the same instance until recycle; an unseen key creates a group even before
        // init, and in that case with a null context.
        if(adMap.containsKey(adName)){
            data = adMap.get(adName);
        }else{

            data = new MultiInterstitialData(mContext, adName); // 混合广告
            adMap.put(adName,data);
        }
        scheduleRefresh();
        return data;
    }

    // 定时刷新函数处理
    private void scheduleRefresh() {
        // handler doubles as the started flag, so repeated lookups post the task only once.
        if (handler == null) {
            handler = new Handler();
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    // A run already in progress when recycle nulls handler does not repost itself.
                    refreshAll();
                    // 下一轮刷新
                    if (handler != null) handler.postDelayed(refreshTask, 20 * 60 * 1000L);
                }
            };
            // 延迟一段时间后进行判断
            handler.postDelayed(refreshTask, 20 * 60 * 1000L);
        }
    }

    // 遍历广告数据，重新判断广告
    private void refreshAll() {
        // For groups this calls loadAd on every child.
        for (String key : adMap.keySet()) {
            InterstitialData data = adMap.get(key);
            data.reloadIfNeeded();
        }
    }

    public void recycle(){
        // 清理广告数据
        for (String key : adMap.keySet()) {
            InterstitialData data = adMap.get(key);
            // recycle also releases the children and cancels the timeouts.
            if(data != null) data.recycle();
        }
        adMap.clear();
        // 清理延迟任务
        if (refreshTask != null) handler.removeCallbacks(refreshTask);

        handler = null;
        refreshTask = null;
    }
}

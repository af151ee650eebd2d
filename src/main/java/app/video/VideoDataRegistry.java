/*
 * Process-wide holder that keeps one TimedMultiVideoData per place id, created on first request.
 */
package app.video;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;

// VideoDataRegistry (广告对象管理器)
public class VideoDataRegistry {
    // 单例实例
    @SuppressLint("StaticFieldLeak")
    private static VideoDataRegistry instance;

    // 广告对象缓存
    private final HashMap<String, VideoData> dataCache = new HashMap<>();

    // Activity上下文
    private final Activity activity;

    // 私有构造函数
    private VideoDataRegistry(Activity activity) {
        this.activity = activity;
    }

    // 初始化方法
    public static void init(Activity activity) {
        // Only the first call counts; later calls keep the first Activity.
        if (instance == null) {
            instance = new VideoDataRegistry(activity);
        }
    }

    // 获取单例实例
    public static VideoDataRegistry getInstance() {
        // Null until init has run.
        return instance;
    }

    // 获取或创建广告对象
    public VideoData getOrCreateVideoData(String placeId) {
        VideoData data;
        if (dataCache.containsKey(placeId)) {
            data = dataCache.get(placeId);
        } else {
            // Creating the ad starts its first load and its 60 second refresh timer.
            data = new TimedMultiVideoData(activity, placeId);
            dataCache.put(placeId, data);
        }
        return data;
    }
}

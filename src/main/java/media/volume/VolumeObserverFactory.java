/*
 * Creates a VolumeObserver from the given parts without registering it, so callers must still call
 * register.
 */
package media.volume;

import android.content.Context;
import android.os.Handler;

/**
 * 音量监听创建工厂。
 */
public class VolumeObserverFactory {

    public VolumeObserver createObserver(Handler handler, Context context,
                                         VolumeRatio ratio, VolumeListener listener) {
        return new VolumeObserver(handler, context, ratio, listener);
    }
}

/*
 * Watches system settings for changes and reports the music stream volume as a 0-to-1 ratio,
 * computed by VolumeRatio from the current and maximum stream levels. register reports the current
 * ratio at once and then subscribes. Later changes reach the listener only when the ratio differs
 * from the last one reported.
 */
package media.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * 通过 ContentObserver 监听系统音量变化。
 */
public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeRatio volumeRatio;
    private final VolumeListener listener;
    /**
     * Last reported ratio, compared by exact float equality.
     */
    private float lastVolume;

    public VolumeObserver(Handler handler, Context context, VolumeRatio volumeRatio, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeRatio = volumeRatio;
        this.listener = listener;
    }

    private float getCurrentRatio() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeRatio.getVolumeRatio(current, max);
    }

    private void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    private boolean isVolumeChanged(float current) {
        return current != lastVolume;
    }

    public void register() {
        lastVolume = getCurrentRatio();
        notifyListener();
        // Subscribes to the whole system settings tree with descendants, so unrelated setting
        // changes also trigger onChange and are filtered out by the ratio comparison.
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                this
        );
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfUpdate) {
        super.onChange(selfUpdate);
        float current = getCurrentRatio();
        if (isVolumeChanged(current)) {
            lastVolume = current;
            notifyListener();
        }
    }
}

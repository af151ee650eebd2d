/*
 * Watches system settings and, on each change, rereads the music stream volume as a ratio through
 * VolumeCalculator. It passes that ratio to the listener only when it differs from the last
 * reported one. start reports the current ratio once and registers the observer; stop unregisters
 * it.
 */
package volume.monitor;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    private final Context context;
    private final AudioManager audioManager;
    private final VolumeCalculator calculator;
    private final VolumeListener listener;
    private float lastVolume;

    public VolumeObserver(Handler handler, Context context, VolumeCalculator calculator,
                          VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    private float readVolumeRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.computeRatio(currentVolume, maxVolume);
    }

    private void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    private boolean isChanged(float volume) {
        return volume != lastVolume;
    }

    public void start() {
        // Setting lastVolume before registering makes the first onChange compare against the
        // starting value.
        lastVolume = readVolumeRatio();
        notifyListener();
        // Observing all of Settings.System with descendants also fires for unrelated settings,
        // which the isChanged check filters out.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = readVolumeRatio();
        if (isChanged(newVolume)) {
            lastVolume = newVolume;
            notifyListener();
        }
    }
}

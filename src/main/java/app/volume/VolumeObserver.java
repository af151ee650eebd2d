/*
 * Tracks the music-stream volume as a ratio and reports it to one listener. register reads the
 * volume, reports it at once and then subscribes to system settings changes; onChange reads it
 * again on each notification and reports only when the value differs from the last one sent.
 * currentVolume holds that last reported value between calls, and unregister ends the
 * subscription.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    private float currentVolume;
    private final AudioManager audioManager;
    private final VolumeCalculator calculator;
    private final VolumeListener listener;
    private final Context context;

    public VolumeObserver(Handler handler, Context context,
                          VolumeCalculator calculator,
                          VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    private float readVolume() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.computeRatio(current, max);
    }

    private void notifyListener() {
        listener.onVolumeChanged(currentVolume);
    }

    private boolean hasChanged(float newVolume) {
        // Exact float comparison is enough, since the same stream levels always produce the same
        // ratio; unrelated settings changes therefore send no callback.
        return newVolume != currentVolume;
    }

    public void register() {
        // The first value is read and reported before subscribing, so the listener has a value
        // even if no setting ever changes.
        currentVolume = readVolume();
        notifyListener();
        // With notifyForDescendants set to true, any system setting change triggers onChange, and
        // hasChanged filters out the changes that leave the volume as it was.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = readVolume();
        if (hasChanged(newVolume)) {
            currentVolume = newVolume;
            notifyListener();
        }
    }
}

package app.state;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.session.AdSessionImpl;
import app.volume.VolumeCalculatorFactory;
import app.volume.VolumeListener;
import app.volume.VolumeObserverFactory;

/**
 * Watches the device volume and keeps the last ratio; a change reaches the running sessions.
 */
public class GlobalManager implements VolumeListener {
    private static final GlobalManager instance = new GlobalManager();

    private float volume;

    public static GlobalManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        new VolumeObserverFactory().createObserver(new Handler(Looper.getMainLooper()), context,
                new VolumeCalculatorFactory().createCalculator(), this).register();
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void onVolumeChanged(float volume) {
        this.volume = volume;
        for (AdSessionImpl session : SessionTracker.getInstance().getActiveSessions()) {
            session.getInternalSession().setDeviceVolume(volume);
        }
    }
}

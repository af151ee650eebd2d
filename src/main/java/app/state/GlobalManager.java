package app.state;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.session.AdSessionImpl;
import app.volume.VolumeCalculatorFactory;
import app.volume.VolumeListener;
import app.volume.VolumeObserver;
import app.volume.VolumeObserverFactory;

/**
 * Watches the device volume and keeps the last ratio; a change reaches the running sessions.
 */
public class GlobalManager implements VolumeListener {
    private static final GlobalManager instance = new GlobalManager();

    private VolumeObserver observer;
    /**
     * Stays 0 until the observer first reports.
     */
    private float volume;

    public static GlobalManager getInstance() {
        return instance;
    }

    /**
     * Each SDK entry starts it; the observer is made once.
     */
    public void initialize(Context context) {
        // The observer is made and registered once; later calls do nothing.
        if (observer == null) {
            observer = new VolumeObserverFactory().createObserver(new Handler(Looper.getMainLooper()), context,
                    new VolumeCalculatorFactory().createCalculator(), this);
            observer.register();
        }
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void onVolumeChanged(float volume) {
        this.volume = volume;
        // Only running sessions get the change; created but unstarted ones do not.
        for (AdSessionImpl session : SessionTracker.getInstance().getActiveSessions()) {
            session.getInternalSession().setDeviceVolume(volume);
        }
    }
}

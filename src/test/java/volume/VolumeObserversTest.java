/*
 * Runs one shared scenario against three observer packages. Each observer, built with its own
 * calculator, reports the music volume as a ratio from 0 to 1 into heard. It reports once on start
 * and again only when a settings change moves the ratio, and it stays silent after stop.
 */
package volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The three copies of the device volume observer, each through its own factories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VolumeObserversTest {
    private Context context;
    private AudioManager audio;
    /**
     * A main-looper handler, so observer callbacks run when the test idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every ratio the observer under test reports, in order.
     */
    private final List<Float> heard = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each test starts at volume 0, so the first report is 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    private void setVolume(int level) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        // The observers listen for settings changes, so each new volume is announced by hand after
        // it is set.
        settingsChanged();
    }

    private void settingsChanged() {
        // Notifies content observers of a System settings URI; idling the main looper then
        // delivers the callback through the handler.
        context.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void checkObserver(Runnable start, Runnable stop) {
        // The maximum volume gives a ratio of exactly 1f, which the list check compares against.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        start.run();
        assertEquals(List.of(0f), heard);

        setVolume(max);
        assertEquals(List.of(0f, 1f), heard);

        // another setting changes, the ratio stays
        settingsChanged();
        assertEquals(2, heard.size());

        stop.run();
        // Volume 0 differs from the last report of 1, so any report here would mean that stop had
        // not taken effect.
        setVolume(0);
        assertEquals(2, heard.size());
    }

    @Test
    public void appVolumeObserver() {
        app.volume.VolumeObserver observer = new app.volume.VolumeObserverFactory().createObserver(handler, context,
                new app.volume.VolumeCalculatorFactory().createCalculator(), heard::add);
        // This package's observer uses register and unregister, while the monitor one below uses
        // start and stop.
        checkObserver(observer::register, observer::unregister);
    }

    @Test
    public void mediaVolumeObserver() {
        media.volume.VolumeObserver observer = new media.volume.VolumeObserverFactory().createObserver(handler, context,
                new media.volume.VolumeRatioFactory().createVolumeRatio(), heard::add);
        checkObserver(observer::register, observer::unregister);
    }

    @Test
    public void monitorVolumeObserver() {
        volume.monitor.VolumeObserver observer = new volume.monitor.ObserverFactory().createObserver(handler, context,
                new volume.monitor.CalculatorFactory().createCalculator(), heard::add);
        checkObserver(observer::start, observer::stop);
    }
}

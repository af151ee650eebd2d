/*
 * Callback that receives the volume ratio computed by VolumeObserver.
 */
package app.volume;

public interface VolumeListener {

    void onVolumeChanged(float volume);
}

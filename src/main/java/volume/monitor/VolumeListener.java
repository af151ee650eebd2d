/*
 * Callback that receives the volume ratio, from 0 to 1, whenever VolumeObserver reports a value.
 */
package volume.monitor;

public interface VolumeListener {
    void onVolumeChanged(float volumeRatio);
}

/*
 * Converts a stream volume and its maximum into a ratio clamped to [0, 1], e.g. 7 of 15 gives
 * about 0.467; a zero or negative input gives 0.
 */
package volume.monitor;

public class VolumeCalculator {

    public float computeRatio(int currentVolume, int maxVolume) {
        if (maxVolume <= 0 || currentVolume <= 0) {
            return 0.0f;
        }
        float volume = (float) currentVolume / maxVolume;
        if (volume > 1.0f) {
            volume = 1.0f;
        }
        return volume;
    }
}

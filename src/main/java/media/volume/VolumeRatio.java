/*
 * Converts a stream level to a 0-to-1 ratio: 7 of 14 gives 0.5, and 20 of 15 clamps to 1.
 */
package media.volume;

/**
 * 音量比例计算器。
 */
public class VolumeRatio {

    public float getVolumeRatio(int currentVolume, int maxVolume) {
        if (maxVolume <= 0 || currentVolume <= 0) {
            return 0f;
        }
        float ratio = (float) currentVolume / maxVolume;
        return ratio > 1f ? 1f : ratio;
    }
}

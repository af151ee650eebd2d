/*
 * Turns a current and maximum stream volume into a ratio clamped to the range 0 to 1; for example,
 * 7 of 15 gives about 0.467.
 */
package app.volume;

public class VolumeCalculator {
    public float computeRatio(int current, int max) {
        if (max <= 0 || current <= 0) {
            return 0.0f;
        }

        float ratio = (float) current / max;
        return ratio > 1.0f ? 1.0f : ratio;
    }
}

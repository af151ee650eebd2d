/*
 * Returns a new VolumeRatio on each call.
 */
package media.volume;

/**
 * VolumeRatio 工厂。
 */
public class VolumeRatioFactory {

    public VolumeRatio createVolumeRatio() {
        return new VolumeRatio();
    }
}

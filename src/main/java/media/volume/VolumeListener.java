package media.volume;

/**
 * 音量监听器。
 */
public interface VolumeListener {

    /**
     * 音量比例发生变化时回调（0-1）。
     */
    void onVolumeChanged(float volumeRatio);
}

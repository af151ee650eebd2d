/*
 * Callbacks for one video ad's lifecycle; VideoData delivers each only to its most recently added
 * listener.
 */
package app.video;

/**
 * 视频监听
 *
 */
public interface VideoListener {
    void onVideoLoadStart(VideoData data);
    void onVideoLoaded(VideoData data);
    void onVideoLoadFail(VideoData data, int errorId, String message);
    void onVideoOpen(VideoData data);
    void onVideoRewarded(VideoData data);
    void onVideoClick(VideoData data);
    void onVideoClosed(VideoData data);
}

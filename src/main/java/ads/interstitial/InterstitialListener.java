/*
 * Callbacks for the load, show, close, click and failure events of an InterstitialData, whether
 * group or child.
 */
package ads.interstitial;

/**
 * 插屏回调接口
 */
public interface InterstitialListener {
    void onAvailable(InterstitialData data);

    void onLoaded(InterstitialData data);

    void onCompleted(InterstitialData data);

    void onClosed(InterstitialData data);

    void onClicked(InterstitialData data);

    void onFailed(InterstitialData data);
}

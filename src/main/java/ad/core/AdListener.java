package ad.core;

/**
 * What an AdLoader tells about its load cycle.
 */
public interface AdListener {
    void onLoadStart(AdLoader loader);

    void onLoaded(AdLoader loader);

    void onLoadFailed(AdLoader loader, int status, String message);

    /**
     * AdHolder reports this as a click.
     */
    void onConsumed(AdLoader loader);

    void onVisible(AdLoader loader);
}

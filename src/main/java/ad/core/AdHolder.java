package ad.core;

import android.view.View;

/**
 * Shows the ad of a loader in a view: it is the AdListener of its loader, binds the loaded ad
 * into the view and reports the ad's events to its manager.
 */
public abstract class AdHolder implements AdListener {
    protected final AdManager manager;
    public final View view;
    /** The loader AdManager bound to this holder. */
    public AdLoader loader;
    /** The loader whose ad is shown. */
    protected AdLoader cache;
    private String adId;
    private int adType;

    public AdHolder(AdManager manager, View view, boolean cacheable) {
        this.manager = manager;
        this.view = view;
        // Runs from the constructor, before a subclass's own field initializers have run.
        initView();
    }

    public abstract void initView();

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void updateDisplay() {
    }

    public void recycle() {
        if (loader != null) {
            // The loader hears of the detach before both references are cleared.
            loader.onDetach(this);
        }
        loader = null;
        cache = null;
    }

    /**
     * Keeps the request's ad id and type; the request itself is reused by its manager.
     */
    public void setRequest(AdRequest request) {
        adId = request.getAdId();
        adType = request.getAdType();
    }

    public String getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    @Override
    public void onLoadStart(AdLoader loader) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoaded(AdLoader loader) {
        // cache already points at this loader while bind runs.
        cache = loader;
        loader.bind(this);
    }

    @Override
    public void onLoadFailed(AdLoader loader, int status, String message) {
        // Failures, clicks and shows reach the manager together with this holder's view.
        manager.onAdFail(view, loader);
    }

    @Override
    public void onConsumed(AdLoader loader) {
        // A consumed ad is reported as a click.
        manager.onAdClick(view, loader);
    }

    @Override
    public void onVisible(AdLoader loader) {
        manager.onAdShow(view, loader);
    }
}

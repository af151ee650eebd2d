package ad.core;

import android.content.Context;

/**
 * A loader that stands for another one; AdManager reports clicks, rewards and failures of the
 * wrapped loader.
 */
public abstract class AdLoaderWrapper<T extends AdHolder> extends AdLoader<T> {

    public AdLoaderWrapper(Context context, String adId) {
        super(context, adId);
    }

    /**
     * The loader whose clicks, rewards and failures AdManager reports for this one.
     */
    public abstract AdLoader getWrapped();
}

/*
 * Abstract factory: AdManager.bind calls createHolder to wrap a view, and createLoader builds a
 * loader from a platform id and ad id.
 */
package ad.core;

import android.content.Context;
import android.view.View;

public abstract class AdFactory {

    public abstract AdHolder createHolder(AdManager manager, View container, boolean cacheable);

    public abstract AdLoader createLoader(Context context, int platformId, String adId, boolean cacheable);

}

package ad.core;

import android.content.Context;
import android.view.View;

public abstract class AdFactory {

    /**
     * preLoad receives the request's cacheable flag from AdManager.bind.
     */
    public abstract AdHolder createHolder(AdManager manager, View container, boolean preLoad);

    public abstract AdLoader createLoader(Context context, int format, String name, boolean preLoad);

}

/*
 * Builds a new VolumeObserver from the supplied handler, context, calculator and listener; the
 * observer does nothing until start is called.
 */
package volume.monitor;

import android.content.Context;
import android.os.Handler;

public class ObserverFactory {
    public VolumeObserver createObserver(Handler handler, Context context,
                                          VolumeCalculator calculator, VolumeListener listener) {
        return new VolumeObserver(handler, context, calculator, listener);
    }
}

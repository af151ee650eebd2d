/*
 * Builds a VolumeObserver from the given handler, context, calculator and listener; the observer
 * stays inactive until register is called.
 */
package app.volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {

    public VolumeObserver createObserver(Handler handler, Context context,
                                         VolumeCalculator calculator,
                                         VolumeListener listener) {
        return new VolumeObserver(handler, context, calculator, listener);
    }
}

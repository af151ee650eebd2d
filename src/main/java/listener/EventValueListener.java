package listener;

import android.content.Context;

import ad.core.AdManager;

/**
 * Takes the ad loaders' event values (such as load times); their other events are not wanted.
 */
public interface EventValueListener extends AdManager.EventListener {

    /**
     * Does nothing, so implementers need not write it.
     */
    @Override
    default void onEvent(Context context, String eventID, String label) {
    }
}

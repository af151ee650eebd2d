package common;

import ad.core.AdManager;
import listener.EventValueListener;

/**
 * Hands the app's event listener to the ad loaders.
 */
public class EventListenerRegistry {

    /**
     * Nothing is kept here; AdManager holds the listener.
     */
    public static void register(EventValueListener listener) {
        AdManager.setEventListener(listener);
    }
}

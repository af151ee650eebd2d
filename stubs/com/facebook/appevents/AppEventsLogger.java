package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Facebook's app events logger (an analytics service, not rebuilt): newLogger gives a
 * logger, logEvent records the event with its parameters.
 */
public class AppEventsLogger {
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final List<Bundle> parameters = Collections.synchronizedList(new ArrayList<>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle bundle) {
        events.add(eventName);
        parameters.add(bundle);
    }
}

package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Facebook's app events logger (an analytics service, not rebuilt): K gives a logger,
 * d records the event with its parameters.
 */
public class g_2 {
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final List<Bundle> parameters = Collections.synchronizedList(new ArrayList<>());

    public static g_2 K(Context context) {
        return new g_2();
    }

    public void d(String eventName, Bundle bundle) {
        events.add(eventName);
        parameters.add(bundle);
    }
}

/*
 * Holds an application Context and an event logger in static fields, set and read through static
 * methods. The logger is null until setEventLogger is called, so getEventLogger returns null
 * before that.
 */
package com.appsflyer.appstate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;

public class AppStateHolder {

    private static Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static AppEventsLogger eventLogger = null;

    public static void setContext(Context baseContext) {
        context = baseContext;
    }

    public static AppEventsLogger getEventLogger() {
        return eventLogger;
    }

    public static void setEventLogger(AppEventsLogger eventLoggerNew) {
        eventLogger = eventLoggerNew;
    }
}

/*
 * Holds one process-wide Context, set by Events.init, and a Handler bound to the main looper, both
 * read statically by the other classes.
 */
package com.appsflyer.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ContextHolder {
    private static Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}

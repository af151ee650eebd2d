package com.appsflyer.publish;

import android.content.Context;

// Holds the application context
public class AppContextHolder {
    /**
     * Null until setContext is called; the context is kept as given.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}

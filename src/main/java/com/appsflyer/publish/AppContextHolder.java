package com.appsflyer.publish;

import android.content.Context;

// Holds the application context
public class a_2 {
    private static Context a;

    public static Context a() {
        return a;
    }

    public static void a(Context appC) {
        a = appC;
    }
}

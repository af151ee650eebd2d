package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx.multidex's application: on this host there is no dex to split, so it is a
 * plain Application.
 */
public class MultiDexApplication extends Application {
}

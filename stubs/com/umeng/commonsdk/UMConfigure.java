package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's setup (an analytics service, not rebuilt); there is nothing to set up.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}

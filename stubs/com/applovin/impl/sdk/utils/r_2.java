package com.applovin.impl.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.applovin.sdk.R;

/**
 * Stand-in for the AppLovin SDK's screen helpers.
 */
public class r_2 {

    /**
     * Whether the activity already runs in the debugger's live theme (the manifest gives it).
     */
    public static boolean e(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource()
                    == R.style.com_applovin_mediation_MaxDebuggerActivity_Theme_Live;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows an alert with the title and message.
     */
    public static void a(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

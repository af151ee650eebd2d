/*
 * Returns the uid saved at login, or an empty string before login.
 */
package com.appsflyer.events;

public class SDKUtils {

    public static String getUid() {
        return PrefsStore.getString(ContextHolder.getContext(), "KEY_UID", "");
    }
}

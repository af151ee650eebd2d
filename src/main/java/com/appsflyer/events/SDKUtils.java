package com.appsflyer.events;

/**
 * Reads the uid that onLoginSuccess stores; returns "" before login or without a context.
 */
public class SDKUtils {

    public static String getUid() {
        String uid = PrefsStore.getString2(ContextHolder.getContext(), "KEY_UID", "");
        return uid;
    }
}

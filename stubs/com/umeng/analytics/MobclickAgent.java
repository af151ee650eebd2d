package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent (an analytics service, not rebuilt): it records, in order,
 * each event, value, error report, sign-in and page pause/resume it is given.
 */
public class MobclickAgent {
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<>());

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /**
     * The scenario type is ignored in this stub, while Umeng's agent records it as its analytics
     * scenario.
     */
    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String eventId) {
        recorded.add("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        recorded.add("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        recorded.add("event " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        recorded.add("value " + eventId + " " + map + " " + value);
    }

    public static void reportError(Context context, String error) {
        recorded.add("error " + error);
    }

    public static void onProfileSignIn(String uid) {
        recorded.add("signIn " + uid);
    }

    public static void onResume(Context context) {
        recorded.add("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        recorded.add("pause " + context.getClass().getSimpleName());
    }
}

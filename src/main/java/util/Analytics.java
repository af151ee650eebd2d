/*
 * Thin static wrappers that pass events to the Umeng MobclickAgent with their arguments unchanged,
 * so callers need no direct SDK import.
 */
package util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class Analytics {

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * The int is passed through as the event's numeric value alongside the params map.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        MobclickAgent.onEventValue(context, eventId, params, value);
    }
}

/*
 * An ad event whose six constructor values become keys of the same names in its JSON data.
 */
package com.appsflyer.events.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEvent extends Event {
    private final String adSdkName;
    private final String adType;
    private final String adUnitId;
    private final String network;
    private final String action;
    private final double revenue;

    public AdEvent(String adSdkName, String adType, String adUnitId, String network, String action, float revenue) {
        // The float is widened to double, which can show extra digits: 0.1f becomes
        // 0.10000000149011612.
        this(adSdkName, adType, adUnitId, network, action, (double) revenue);
    }

    public AdEvent(String adSdkName, String adType, String adUnitId, String network, String action, double revenue) {
        this.adSdkName = adSdkName;
        this.adType = adType;
        this.adUnitId = adUnitId;
        this.network = network;
        this.action = action;
        this.revenue = revenue;
    }

    @Override
    protected void fill(JSONObject data) throws JSONException {
        // JSONObject.put with a null value removes the key, so a null string here leaves its key
        // out of the data.
        data.put("adSdkName", adSdkName);
        data.put("adType", adType);
        data.put("adUnitId", adUnitId);
        data.put("network", network);
        data.put("action", action);
        // A NaN or infinite revenue makes put throw JSONException, which reaches the caller of
        // toJson.
        data.put("revenue", revenue);
    }
}

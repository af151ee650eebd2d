/*
 * An event named by a string, with an optional map of parameters nested as an object under
 * "params".
 */
package com.appsflyer.events.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class NormalEvent extends Event {
    private final String event;
    private final Map<String, Object> params;

    public NormalEvent(String event, Map<String, Object> params) {
        this.event = event;
        this.params = params;
    }

    @Override
    protected void fill(JSONObject data) throws JSONException {
        data.put("event", event);
        if (params != null) {
            // A null map leaves "params" out instead of writing an empty object.
            data.put("params", new JSONObject(params));
        }
    }
}

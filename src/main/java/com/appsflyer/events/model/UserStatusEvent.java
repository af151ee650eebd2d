/*
 * A status name and its value, written as two strings under "name" and "value".
 */
package com.appsflyer.events.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusEvent extends Event {
    private final String name;
    private final String value;

    public UserStatusEvent(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    protected void fill(JSONObject data) throws JSONException {
        data.put("name", name);
        // A null value leaves the key out, so the data then carries only the name.
        data.put("value", value);
    }
}

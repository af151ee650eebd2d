package com.appsflyer.events.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reported event; its values become the event's JSON "data".
 */
public abstract class Event {

    /**
     * Each call builds a new object from the current field values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        fill(data);
        return data;
    }

    /**
     * Subclasses put their values into the given object, which starts empty.
     */
    protected abstract void fill(JSONObject data) throws JSONException;
}

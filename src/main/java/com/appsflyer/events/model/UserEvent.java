/*
 * A user's id and int language code, written to the event data under "userId" and "lang".
 */
package com.appsflyer.events.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEvent extends Event {
    private final String userId;
    private final int lang;

    public UserEvent(String userId, int lang) {
        this.userId = userId;
        this.lang = lang;
    }

    @Override
    protected void fill(JSONObject data) throws JSONException {
        // A null id leaves "userId" out of the data.
        data.put("userId", userId);
        data.put("lang", lang);
    }
}

package utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the view tree JSON: each view object lists its children under "childViews", an ad view
 * carries its session's "adSessionId", a friendly obstruction the ids of the sessions it belongs to.
 */
public class Initializer {

    public static void merge(JSONObject parent, JSONObject child) {
        try {
            // Created on the first child, so a parent without children has no "childViews" until
            // finish.
            JSONArray children = parent.optJSONArray("childViews");
            if (children == null) {
                children = new JSONArray();
                parent.put("childViews", children);
            }
            children.put(child);
        } catch (JSONException e) {
            // Failures are only printed; the tree is then left without this child.
            e.printStackTrace();
        }
    }

    public static void putViewId(JSONObject json, String sessionId) {
        try {
            json.put("adSessionId", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putViewIds(JSONObject json, List<String> sessionIds) {
        try {
            // The ids go in list order.
            json.put("isFriendlyObstructionFor", new JSONArray(sessionIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A finished tree lists its child views even when none was found.
     */
    public static void finish(JSONObject root) {
        try {
            // Existing children are kept; only a missing list is added.
            if (!root.has("childViews")) {
                root.put("childViews", new JSONArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSame(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            // Two nulls are the same; a single null is not.
            return first == second;
        }
        // Compares the serialized text, so the same keys put in another order may count as
        // different.
        return first.toString().equals(second.toString());
    }
}

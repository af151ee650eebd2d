/*
 * Adds the payload, target session ids and timestamp shared by ChangedTask and ForceTask.
 */
package tasks;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class DataTask extends SendTask {

    protected final HashSet<String> targetIds;
    protected final JSONObject data;
    protected final double timestamp;

    public DataTask(JsonResult resultHolder, HashSet<String> ids, JSONObject result, double now) {
        super(resultHolder);
        // Copied, so clearing the caller's set after enqueue leaves these ids intact.
        targetIds = new HashSet<>(ids);
        this.data = result;
        this.timestamp = now;
    }
}

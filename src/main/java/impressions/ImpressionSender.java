package impressions;

import androidx.annotation.VisibleForTesting;

import tasks.ChangedTask;
import tasks.EmptyTask;
import tasks.ForceTask;
import tasks.SendTask;
import tasks.TaskQueue;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Holds the last payload sent as changed so identical consecutive payloads can be skipped.
 */
public class ImpressionSender implements SendTask.JsonResult {
    private final TaskQueue taskQueue;
    private JSONObject result;

    public ImpressionSender(TaskQueue queue) {
        this.taskQueue = queue;
    }

    /**
     * Queued like the others, so the result is cleared in order relative to earlier sends.
     */
    public void sendEmpty() {
        SendTask task = new EmptyTask(this);
        taskQueue.enqueue(task);
    }

    public void sendChanged(JSONObject json, HashSet<String> ids, double timestamp) {
        SendTask task = new ChangedTask(this, ids, json, timestamp);
        taskQueue.enqueue(task);
    }

    public void sendForced(JSONObject json, HashSet<String> ids, double timestamp) {
        SendTask task = new ForceTask(this, ids, json, timestamp);
        taskQueue.enqueue(task);
    }

    @Override
    @VisibleForTesting
    public void setResult(JSONObject result) {
        this.result = result;
    }

    @Override
    @VisibleForTesting
    public JSONObject getResult() {
        return result;
    }
}

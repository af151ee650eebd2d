/*
 * Turns impression updates into send tasks and hands them to one TaskQueue, which runs them in
 * order. It is also the result holder for those tasks: result keeps the last JSON a ChangedTask
 * sent, so an identical later snapshot is not reported again, and EmptyTask clears it.
 */
package impressions;

import androidx.annotation.VisibleForTesting;

import tasks.ChangedTask;
import tasks.EmptyTask;
import tasks.ForceTask;
import tasks.SendTask;
import tasks.TaskQueue;

import java.util.HashSet;

import org.json.JSONObject;

public class ImpressionSender implements SendTask.JsonResult {
    private final TaskQueue taskQueue;
    private JSONObject result;

    public ImpressionSender(TaskQueue queue) {
        this.taskQueue = queue;
    }

    public void sendEmpty() {
        taskQueue.enqueue(new EmptyTask(this));
    }

    public void sendChanged(JSONObject json, HashSet<String> ids, double timestamp) {
        taskQueue.enqueue(new ChangedTask(this, ids, json, timestamp));
    }

    public void sendForced(JSONObject json, HashSet<String> ids, double timestamp) {
        taskQueue.enqueue(new ForceTask(this, ids, json, timestamp));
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

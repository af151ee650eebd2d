/*
 * Base for queued AsyncTasks: subclasses build a String payload in doInBackground, and
 * onPostExecute passes it to deliverResult, which notifies the TaskFinishListener that TaskQueue
 * sets. Subclasses that override deliverResult must call super, since the queue starts its next
 * task only on that notice.
 */
package tasks;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class SendTask extends AsyncTask {

    public interface JsonResult {
        public void setResult(JSONObject result);

        public JSONObject getResult();
    }

    public interface TaskFinishListener {
        public void onTaskFinished(SendTask task);
    }

    private TaskFinishListener listener;
    protected final JsonResult resultHolder;

    public SendTask(JsonResult resultHolder) {
        this.resultHolder = resultHolder;
    }

    public void setListener(TaskFinishListener listener) {
        this.listener = listener;
    }

    protected void deliverResult(String payload) {
        if (listener != null) {
            listener.onTaskFinished(this);
        }
    }

    public void execute(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }
}

/*
 * Clears the JSON kept by the result holder and yields no payload; SendTask.onPostExecute still
 * signals the queue.
 */
package tasks;

public class EmptyTask extends SendTask {

    public EmptyTask(JsonResult resultHolder) {
        super(resultHolder);
    }

    protected String buildPayload(Object... params) {
        resultHolder.setResult(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildPayload(params);
    }
}

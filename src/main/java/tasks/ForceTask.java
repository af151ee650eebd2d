/*
 * Sends a snapshot to the listed sessions every time, without comparing it to the stored result or
 * updating it. doInBackground serialises the JSON; deliverResult then calls sendForced on each
 * session of the active tracker whose id is in targetIds, and last lets the queue start the next
 * task.
 */
package tasks;

import app.session.AdSessionImpl;

import app.state.SessionTracker;

import java.util.HashSet;

import org.json.JSONObject;

public class ForceTask extends DataTask {

    public ForceTask(JsonResult resultHolder, HashSet<String> ids, JSONObject result, double now) {
        super(resultHolder, ids, result, now);
    }

    private void reportToListeners(String payload) {
        SessionTracker tracker = SessionTracker.getActive();
        if (tracker != null) {
            for (AdSessionImpl impressionSession : tracker.getSessions()) {
                String sessionId = impressionSession.getId();
                if (targetIds.contains(sessionId)) {
                    impressionSession.getInternalSession().sendForced(payload, timestamp);
                }
            }
        }
    }

    protected String buildPayload(Object... params) {
        return data.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildPayload(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }

    @Override
    protected void deliverResult(String payload) {
        reportToListeners(payload);
        super.deliverResult(payload);
    }
}

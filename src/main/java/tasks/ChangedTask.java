/*
 * Sends a tree snapshot to the sessions whose ids it holds, but only when Initializer.isSame finds
 * it differs from the last one in the result holder. The check and the holder update run in
 * doInBackground; deliverResult then reports to each matching session before the queue moves on.
 */
package tasks;

import android.text.TextUtils;

import app.session.AdSessionImpl;

import app.state.SessionTracker;

import utils.Initializer;

import java.util.HashSet;

import org.json.JSONObject;

public class ChangedTask extends DataTask {

    public ChangedTask(JsonResult resultHolder, HashSet<String> ids, JSONObject data, double now) {
        super(resultHolder, ids, data, now);
    }

    private void reportToListeners(String json) {
        SessionTracker tracker = SessionTracker.getActive();
        if (tracker != null) {
            for (AdSessionImpl impressionSession : tracker.getSessions()) {
                String sessionId = impressionSession.getId();
                if (targetIds.contains(sessionId)) {
                    impressionSession.getInternalSession().sendChanged(json, timestamp);
                }
            }
        }
    }

    protected String buildPayload(Object... params) {
        // A null return marks an unchanged snapshot; deliverResult skips the report but still
        // calls super, so the queue advances.
        if (Initializer.isSame(data, resultHolder.getResult())) {
            return null;
        }
        resultHolder.setResult(data);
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
        if (!TextUtils.isEmpty(payload)) {
            reportToListeners(payload);
        }
        super.deliverResult(payload);
    }
}

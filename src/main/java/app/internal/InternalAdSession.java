/*
 * Forwards a measurement session's life to a script running in a WebView. A subclass's prepare
 * supplies the WebView. Then start sends the session id and a data object built from the context,
 * the configuration and the current volume, and later calls send view-tree changes, impressions
 * and finish. Every call goes through callScript, which guards on window.adSession and does
 * nothing once release has cleared the WebView.
 */
package app.internal;

import android.webkit.WebView;

import app.session.AdSessionConfiguration;
import app.session.AdSessionContext;
import app.session.AdSessionHandle;
import app.session.AdSessionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a session's events to the ad's measurement script in a WebView, as calls of the
 * script's adSession object.
 */
public abstract class InternalAdSession {
    private WebView webView;
    private AdSessionHandle handle;
    private AdSessionConfiguration configuration;
    private float deviceVolume;
    /**
     * Set by start and never cleared; it decides whether a volume change is sent to the script at
     * once.
     */
    private boolean started;

    /**
     * Makes the WebView the script runs in, before the session is used.
     */
    public abstract void prepare();

    protected void setWebView(WebView view) {
        webView = view;
    }

    public WebView getWebView() {
        return webView;
    }

    public AdSessionHandle getHandle() {
        return handle;
    }

    public void attachHandle(AdSessionHandle handle) {
        this.handle = handle;
    }

    public void applyConfiguration(AdSessionConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setDeviceVolume(float volume) {
        deviceVolume = volume;
        // Before start the volume only waits in the field, and start then carries it inside its
        // data object.
        if (started) {
            callScript("setDeviceVolume", String.valueOf(volume));
        }
    }

    public void start(AdSessionImpl session, AdSessionContext context) {
        started = true;
        JSONObject data = new JSONObject();
        try {
            data.put("contextType", context.getContextType().toString());
            data.put("partnerName", context.getPartner().getName());
            data.put("partnerVersion", context.getPartner().getVersion());
            // applyConfiguration must have run before start, since both permission flags are read
            // from the configuration here.
            data.put("impressionPermitted", configuration.isSessionPermitted());
            data.put("videoPermitted", configuration.isVideoPermitted());
            data.put("deviceVolume", deviceVolume);
        } catch (JSONException e) {
            // A failed put leaves the object partly filled, and start still sends whatever was
            // put.
            e.printStackTrace();
        }
        // The id is quoted into a JavaScript string literal, while the data text is already a
        // valid object literal, so both join in as source: an id abc gives adSession.start("abc",
        // {...}).
        callScript("start", JSONObject.quote(session.getId()), data.toString());
    }

    public void onAdViewChanged() {
        callScript("adViewChanged");
    }

    public void publishImpression() {
        callScript("impression");
    }

    public void sendChanged(String json, double timestamp) {
        // The json is passed as source unchanged, so it must be JSON text; a timestamp of 12.5
        // becomes the number literal 12.5.
        callScript("treeChanged", json, String.valueOf(timestamp));
    }

    public void sendForced(String json, double timestamp) {
        callScript("treeForced", json, String.valueOf(timestamp));
    }

    public void finish() {
        callScript("finish");
    }

    public void release() {
        // From here on every callScript finds no view and skips its call.
        webView = null;
    }

    /**
     * Calls adSession.method(args...) in the script; each argument is JavaScript source.
     */
    private void callScript(String method, String... args) {
        WebView view = getWebView();
        if (view != null) {
            // A method finish with no arguments yields "if (window.adSession) {
            // adSession.finish(); }"; the result callback is null, so any return value is dropped.
            view.evaluateJavascript("if (window.adSession) { adSession." + method + "("
                    + String.join(", ", args) + "); }", null);
        }
    }
}

/*
 * Contract for a WebView-backed ad: it sends JSON messages into the page, runs scripts, receives
 * messages back and exposes its WebView.
 */
package ad.webview;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public interface WebAdView {

    interface MessageCallback {
        void onResult(String data);
    }

    void sendMessage(JSONObject view, String mt, String encrypt) throws JSONException;

    void callScript(String script, String arg);

    void onMessage(String data);

    WebView getWebView();
}

package ad.webview;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web ad: its page talks to it through the MessageBridge (window.adBridge), and it answers the
 * page by calling the page's script.
 */
public class WebAd implements WebAdView {
    public static final String BRIDGE_NAME = "adBridge";

    private final WebView webView;
    private final MessageCallback callback;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebAd(WebView webView, MessageCallback callback) {
        this.webView = webView;
        this.callback = callback;
        // Script must be on for the page to reach the bridge and for evaluateJavascript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new MessageBridge(this), BRIDGE_NAME);
    }

    /**
     * A message the page sent.
     */
    void handleMessageFromAd(String msg) {
        // The page's message goes to the callback unchanged.
        onMessage(msg);
    }

    @Override
    public void onMessage(String data) {
        callback.onResult(data);
    }

    /**
     * Sends the page a message of the given type about a view.
     */
    @Override
    public void sendMessage(JSONObject view, String mt, String encrypt) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("mt", mt);
        message.put("view", view);
        message.put("encrypt", encrypt);
        // The page's receiveMessage gets the whole message as one JSON string to parse.
        callScript("receiveMessage", message.toString());
    }

    /**
     * Calls the page's function with one string argument.
     */
    @Override
    public void callScript(String script, String arg) {
        // quote makes the argument a script string literal, e.g. a"b becomes "a\"b". The function
        // name goes in as is, and the result is ignored.
        webView.evaluateJavascript(script + "(" + JSONObject.quote(arg) + ")", null);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}

package app.internal;

import android.webkit.WebView;

/**
 * A session of an HTML ad: its measurement script runs in the ad's own WebView.
 */
public class HtmlAdSession extends InternalAdSession {
    private final WebView adWebView;

    public HtmlAdSession(WebView webView) {
        adWebView = webView;
    }

    @Override
    public void prepare() {
        // Reuses the ad's own WebView; this session neither creates nor destroys it.
        setWebView(adWebView);
    }
}

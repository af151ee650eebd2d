package app.internal;

import android.webkit.WebView;

import app.util.Initializer;

import java.util.List;

/**
 * A session of a native ad: it makes its own WebView and loads the measurement script (its
 * content and the resources it names) into it.
 */
public class NativeAdSession extends InternalAdSession {
    private final List<String> resources;
    private final String content;

    public NativeAdSession(List<String> resources, String content) {
        this.resources = resources;
        this.content = content;
    }

    @Override
    public void prepare() {
        // Needs Initializer.initialize first; until then the context is null.
        WebView webView = new WebView(Initializer.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        StringBuilder html = new StringBuilder("<html><head>");
        for (String resource : resources) {
            // The resource scripts load in list order, before the inline content runs.
            html.append("<script src=\"").append(resource).append("\"></script>");
        }
        html.append("<script>").append(content).append("</script></head></html>");
        // With a null base URL the page loads as about:blank.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
        setWebView(webView);
    }

    @Override
    public void release() {
        // Takes the reference before super clears it, so the WebView can still be destroyed.
        WebView webView = getWebView();
        super.release();
        if (webView != null) {
            webView.destroy();
        }
    }
}

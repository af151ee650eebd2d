/*
 * Kind of ad content; HTML selects an HtmlAdSession, and any other value selects a native one.
 */
package app.session;

public enum ContextType {
    HTML("html"),
    NATIVE("native");

    private final String label;

    ContextType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

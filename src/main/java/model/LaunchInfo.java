package model;

/**
 * The app to open, and the page to open when it is not there.
 */
public class LaunchInfo {
    /**
     * No setters: these stay null unless filled field by field, as Gson does.
     */
    private String packageName;
    private String url;

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}

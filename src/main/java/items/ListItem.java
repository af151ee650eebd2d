package items;

/**
 * One row of a debugger list: its kind, title and message.
 */
public class ListItem {
    /**
     * All fields are set once, so a view built from a row never shows stale data.
     */
    private final int type;
    private final String title;
    private final String message;

    public ListItem(int type, String title, String message) {
        this.type = type;
        this.title = title;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

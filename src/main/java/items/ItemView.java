package items;

import android.content.Context;
import android.widget.TextView;

/**
 * The view of one row: it shows the row's title and carries its message.
 */
public class ItemView extends TextView {
    private final ListItem item;

    public ItemView(Context context, ListItem item) {
        super(context);
        this.item = item;
        // The item cannot change, so the title is set once here.
        setText(item.getTitle());
    }

    public String getMessage() {
        return item.getMessage();
    }
}

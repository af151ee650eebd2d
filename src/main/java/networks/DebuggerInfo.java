package networks;

import com.applovin.impl.sdk.l_2;

import java.util.List;

import items.ListItem;

/**
 * What the mediation debugger knows of one network: its title, its status, the SDK settings it
 * belongs to and the rows of its details screen.
 */
public class DebuggerInfo {

    public enum StatusType {
        READY,
        DISABLED
    }

    private final String title;
    private final StatusType status;
    private final l_2 settings;
    private final List<ListItem> items;

    /**
     * The list is kept as passed, so later changes to it show through getItems.
     */
    public DebuggerInfo(String title, StatusType status, l_2 settings, List<ListItem> items) {
        this.title = title;
        this.status = status;
        this.settings = settings;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public StatusType getStatus() {
        return status;
    }

    public l_2 getSettings() {
        return settings;
    }

    public List<ListItem> getItems() {
        return items;
    }
}

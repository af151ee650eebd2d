package items;

/**
 * What a tap on a debugger row does.
 */
public interface ItemActions {

    interface ItemClickListener {
        /**
         * Gets both the row's data and its view.
         */
        void onItemClick(ListItem item, ItemView view);
    }
}

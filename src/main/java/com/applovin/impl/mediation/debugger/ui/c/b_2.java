package com.applovin.impl.mediation.debugger.ui.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import items.ItemActions;
import items.ItemView;
import items.ListItem;
import networks.DebuggerInfo;

/**
 * The rows of a network's details screen; a tap on a row goes to the click listener.
 */
public class b_2 extends BaseAdapter {

    /** The kinds of rows. */
    public enum a_2 {
        INFO,
        TEST_ADS
    }

    private final DebuggerInfo info;
    private final Context context;
    private ItemActions.ItemClickListener listener;

    public b_2(DebuggerInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    public void a(ItemActions.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return info.getItems().size();
    }

    @Override
    public ListItem getItem(int position) {
        return info.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = getItem(position);
        final ItemView view = new ItemView(context, item);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item, view);
            }
        });
        return view;
    }
}

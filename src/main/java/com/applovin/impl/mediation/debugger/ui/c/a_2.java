/*
 * Activity screen that shows a DebuggerInfo's items in a ListView and handles clicks on them.
 * initialize builds the adapter and its click listener, and onCreate attaches that adapter to the
 * list, so initialize has to run before onCreate. A click on the test-ads row opens
 * MaxDebuggerMultiAdActivity when the status is READY. Every other click passes a title and the
 * clicked view's message to r_2.a.
 */
package com.applovin.impl.mediation.debugger.ui.c;

import android.os.Bundle;
import android.widget.ListView;

import com.applovin.impl.sdk.l_2;
import com.applovin.impl.sdk.utils.r_2;
import com.applovin.mediation.MaxDebuggerMultiAdActivity;
import com.applovin.sdk.R;

import networks.DebuggerInfo;
import items.ItemActions;
import items.ItemView;
import items.ListItem;

public class a_2 extends com.applovin.impl.mediation.debugger.ui.a_2 {

    private ListView listView;
    private b_2 adapter;

    public void initialize(final DebuggerInfo info) {
        setTitle(info.getTitle());

        adapter = new b_2(info, this);
        adapter.a(new ItemActions.ItemClickListener() {
            @Override
            public void onItemClick(final ListItem item, final ItemView view) {
                String title = "Instructions";
                // Only rows whose type equals the TEST_ADS ordinal take this branch; any other row
                // keeps the "Instructions" title.
                if (item.getType() == b_2.a_2.TEST_ADS.ordinal()) {
                    final l_2 settings = info.getSettings();
                    final DebuggerInfo.StatusType statusType = info.getStatus();
                    if (DebuggerInfo.StatusType.READY == statusType) {
                        startActivity(MaxDebuggerMultiAdActivity.class, settings.gB(), new com.applovin.impl.mediation.debugger.ui.a_2.a_3<MaxDebuggerMultiAdActivity>() {
                            @Override
                            public void a(final MaxDebuggerMultiAdActivity activity) {
                                // The opened activity gets the same DebuggerInfo this screen was
                                // initialized with.
                                activity.initialize(info);
                            }
                        });
                        // Returning here skips the r_2.a call, so a READY status opens the
                        // activity without showing the message.
                        return;
                    } else if (DebuggerInfo.StatusType.DISABLED == statusType) {
                        settings.gg().d();
                        // Only a DISABLED status changes the title; statuses other than READY and
                        // DISABLED keep "Instructions".
                        title = "Restart Required";
                    }
                }
                r_2.a(title, view.getMessage(), a_2.this);
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);

        listView = findViewById(R.id.listView);
        // The adapter is null unless initialize was called first.
        listView.setAdapter(adapter);
    }
}

package com.appsflyer.billing;

import android.app.Activity;

/**
 * The activity billing runs in and the listener it reports to, as BillingSdk.init set them.
 */
class BillingGlobal {
    /**
     * Both stay null until set.
     */
    static Activity ACTIVITY;
    static BillingListener LISTENER;
}

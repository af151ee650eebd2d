package com.appsflyer.billing;

import android.content.Context;

public class BillingConstants {
    /**
     * Packages named with this suffix are builds for billing tests.
     */
    public static final String TEST_PACKAGE_SUFFIX = ".billingtest";

    public static boolean isBillingTestPackName(Context context) {
        // Matches only the end, e.g. com.x.billingtest matches and com.x.billingtest2 does not.
        return context.getPackageName().endsWith(TEST_PACKAGE_SUFFIX);
    }
}

/*
 * Static calls from the app, each handed on to the one BillingViewModel instance, with the
 * activity and listener kept in BillingGlobal's static fields where needed. init is the only call
 * that sets BillingGlobal.LISTENER. onResume replaces the stored activity with the resumed one.
 * onDestroyed passes the activity on and leaves BillingGlobal as it is.
 */
package com.appsflyer.billing;

import android.app.Activity;

/**
 * The app's entry to billing: keeps BillingGlobal set and hands each call on to the
 * BillingViewModel.
 */
public class BillingSdk {
    /**
     * Static for the whole process: null until onLoginSuccess is called, and each later call
     * replaces it.
     */
    static String uid;

    public static void init(Activity activity, BillingListener listener) {
        // Both globals are set before the view model's init, so they already hold the activity and
        // listener while init runs.
        BillingGlobal.ACTIVITY = activity;
        BillingGlobal.LISTENER = listener;
        BillingViewModel.getInstance().init(activity);
    }

    public static void onResume(Activity activity) {
        // BillingGlobal then holds whichever activity resumed last, not the one given to init.
        BillingGlobal.ACTIVITY = activity;
        BillingViewModel.getInstance().onResume(activity);
    }

    public static void onDestroyed(Activity activity) {
        BillingViewModel.getInstance().onDestroyed(activity);
    }

    /**
     * The user's id goes with each purchase flow from now on.
     */
    public static void onLoginSuccess(String uid) {
        BillingSdk.uid = uid;
    }

    public static void queryProductDetails(String[] iapSkus, String[] subsSkus) {
        BillingViewModel.getInstance().queryBillingProductDetails(iapSkus, subsSkus);
    }

    public static void queryPurchaseHistory() {
        BillingViewModel.getInstance().queryPurchaseHistory();
    }

    public static boolean isBillingInitSuccess() {
        return BillingViewModel.getInstance().isBillingInitSuccess();
    }

    public static boolean launchBillingFlow(String productId) {
        return BillingViewModel.getInstance().launchBillingFlow(productId);
    }

    public static String getProductPrice(String productId) {
        return BillingViewModel.getInstance().getProductPrice(productId);
    }

    public static String getProductOriginalPrice(String productId) {
        return BillingViewModel.getInstance().getProductOriginalPrice(productId);
    }
}

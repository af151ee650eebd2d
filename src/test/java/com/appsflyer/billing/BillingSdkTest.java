package com.appsflyer.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingSdkTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private final BillingListener listener = new BillingListener() {
        @Override
        public void onBillingIapPurchased(String originalJson, String signature) {
            heard.add("iap " + originalJson + " " + signature);
        }

        @Override
        public void onBillingSubscribePurchased(String json) {
            heard.add("subs " + json);
        }

        @Override
        public void onBillingQueryItemDetailsFinished() {
            heard.add("details");
        }

        @Override
        public void onBillingPurchasesResult(int responseCode) {
            heard.add("result " + responseCode);
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initWithProducts() throws Exception {
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"coins\",\"type\":\"inapp\",\"price\":\"$0.99\",\"original_price\":\"$1.99\"}"));
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"$4.99\",\"original_price\":\"$4.99\"}"));
        BillingSdk.init(activity, listener);
        idle();
        BillingSdk.queryProductDetails(new String[]{"coins", "gems"}, new String[]{"vip"});
        idle();
    }

    @After
    public void tearDown() {
        BillingSdk.onDestroyed(activity);
    }

    @Test
    public void initSucceedsOnceSetupAndEveryQueryAnswered() {
        assertFalse(BillingSdk.isBillingInitSuccess());
        BillingSdk.init(activity, listener);
        assertFalse(BillingSdk.isBillingInitSuccess());
        idle();
        assertTrue(BillingSdk.isBillingInitSuccess());
        BillingSdk.queryProductDetails(new String[]{"coins"}, null);
        assertFalse(BillingSdk.isBillingInitSuccess());
        idle();
        assertTrue(BillingSdk.isBillingInitSuccess());
        BillingSdk.onDestroyed(activity);
        assertFalse(BillingSdk.isBillingInitSuccess());
    }

    @Test
    public void productDetailsGivePrices() throws Exception {
        initWithProducts();
        assertEquals(List.of("details"), heard);
        assertEquals("$0.99", BillingSdk.getProductPrice("coins"));
        assertEquals("$1.99", BillingSdk.getProductOriginalPrice("coins"));
        assertEquals("$4.99", BillingSdk.getProductPrice("vip"));
        assertEquals("", BillingSdk.getProductPrice("gems"));
    }

    @Test
    public void purchaseFlowEndsUnpaid() throws Exception {
        initWithProducts();
        assertFalse(BillingSdk.launchBillingFlow("gems"));
        assertTrue(BillingSdk.launchBillingFlow("coins"));
        idle();
        assertEquals(List.of("details", "result " + BillingClient.BillingResponseCode.USER_CANCELED), heard);
    }

    @Test
    public void historyPurchasesReachTheAppByTypeAfterSetup() throws Exception {
        BillingClient.addPurchase(new Purchase("{\"productId\":\"coins\",\"purchaseToken\":\"t1\"}", "sig1"));
        BillingClient.addPurchase(new Purchase("{\"productId\":\"vip\",\"purchaseToken\":\"t2\"}", "sig2"));
        BillingClient.addPurchase(new Purchase("{\"productId\":\"other\",\"purchaseToken\":\"t3\"}", "sig3"));
        initWithProducts();
        BillingSdk.onDestroyed(activity);
        BillingSdk.init(activity, listener);
        // the setup has not answered yet
        BillingSdk.queryPurchaseHistory();
        idle();
        assertEquals(List.of("details"), heard);

        BillingSdk.queryProductDetails(null, new String[]{"vip"});
        idle();
        BillingSdk.queryPurchaseHistory();
        idle();
        assertEquals(4, heard.size());
        assertEquals("iap {\"productId\":\"coins\",\"purchaseToken\":\"t1\"} sig1", heard.get(2));
        JSONObject subscription = new JSONObject(heard.get(3).substring("subs ".length()));
        assertEquals("vip", subscription.getString("productId"));
        assertEquals(activity.getPackageName(), subscription.getString("packageName"));
    }
}

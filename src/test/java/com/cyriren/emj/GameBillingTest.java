/*
 * Tests the billing bridge against a BillingClient whose products and purchases are fed in through
 * static methods. Setup gives "coins" as an in-app product and "vip" as a subscription, and "gems"
 * never gets details. The tests cover when the init flag turns true and false, the prices after a
 * details query, and the result of a purchase flow. They also check that purchase history reaches
 * the game once the billing setup has answered.
 */
package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameBillingTest {
    /**
     * Groups the product ids under two keys; "gems" is listed but has no details.
     */
    private static final String PRODUCTS = "{\"Ev\":[\"coins\",\"gems\"],\"Ew\":[\"vip\"]}";

    @Before
    public void setUp() throws Exception {
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"coins\",\"type\":\"inapp\",\"price\":\"$0.99\",\"original_price\":\"$1.99\"}"));
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"$4.99\",\"original_price\":\"$5.99\"}"));
    }

    @Test
    public void initSucceedsOnceSetupAndEveryQueryAnswered() {
        // Only create() runs, so the billing setup answer is still queued on the main looper and
        // the flag starts false.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        UnityPlayerActivity game = controller.get();
        assertFalse(game.emj_isBillingInitSuccess());
        Game.idle();
        assertTrue(game.emj_isBillingInitSuccess());
        game.emj_queryBillingProductDetails(PRODUCTS);
        // A new details query sets the flag back to false until all its answers have arrived.
        assertFalse(game.emj_isBillingInitSuccess());
        Game.idle();
        assertTrue(game.emj_isBillingInitSuccess());
        controller.destroy();
        assertFalse(game.emj_isBillingInitSuccess());
    }

    @Test
    public void productPricesAndAnUnpaidPurchaseFlow() {
        UnityPlayerActivity game = Game.launch();
        // Before any details query, a price is the empty string.
        assertEquals("", game.emj_getBillingProductPrice("coins"));
        game.emj_queryBillingProductDetails(PRODUCTS);
        Game.idle();
        assertEquals("$0.99", game.emj_getBillingProductPrice("coins"));
        assertEquals("$1.99", game.emj_getBillingProductOriginalPrice("coins"));
        assertEquals("$4.99", game.emj_getBillingProductPrice("vip"));
        assertEquals("", game.emj_getBillingProductPrice("gems"));

        game.emj_launchBillingFlow("gems");
        Game.idle();
        // A product with no details starts no flow, so the game receives nothing.
        assertTrue(Game.received().isEmpty());
        game.emj_launchBillingFlow("coins");
        Game.idle();
        // The purchase flow ends with USER_CANCELED, and the game receives that response code as a
        // decimal string.
        assertEquals(List.of(String.valueOf(BillingClient.BillingResponseCode.USER_CANCELED)), Game.received());
    }

    @Test
    public void historyPurchasesReachTheGameByType() throws Exception {
        BillingClient.addPurchase(new Purchase("{\"productId\":\"coins\",\"purchaseToken\":\"t1\"}", "sig1"));
        BillingClient.addPurchase(new Purchase("{\"productId\":\"vip\",\"purchaseToken\":\"t2\"}", "sig2"));
        // "other" is in neither product list, so only two of the three purchases reach the game.
        BillingClient.addPurchase(new Purchase("{\"productId\":\"other\",\"purchaseToken\":\"t3\"}", "sig3"));
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        game.emj_hideSplashPage();
        UnityPlayer.messages.clear();
        // before the billing setup answered, the history is not asked for
        game.emj_queryBillingPurchaseHistory();
        Game.idle();
        game.emj_queryBillingProductDetails(PRODUCTS);
        Game.idle();
        // The first history query is dropped rather than queued, because the later details query
        // and idling bring no messages.
        assertTrue(Game.received().isEmpty());

        game.emj_queryBillingPurchaseHistory();
        Game.idle();
        List<String> received = Game.received();
        assertEquals(2, received.size());
        // the in-app purchase goes with its signature and the package, under hidden names
        JSONObject inApp = new JSONObject(received.get(0));
        List<String> values = new ArrayList<>();
        // The order of the values here follows the order in which the app put the keys, and the
        // expected list depends on that.
        inApp.keys().forEachRemaining(key -> values.add(inApp.optString(key)));
        assertEquals(List.of("{\"productId\":\"coins\",\"purchaseToken\":\"t1\"}", "sig1", game.getPackageName()), values);
        JSONObject subscription = new JSONObject(received.get(1));
        assertEquals("vip", subscription.getString("productId"));
        assertEquals(game.getPackageName(), subscription.getString("packageName"));
    }
}

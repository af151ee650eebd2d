/*
 * Singleton that wraps a BillingManager and relays its results to BillingGlobal.LISTENER. init
 * creates the manager, and the price and launch calls need it to have run first.
 * queryBillingProductDetails records the SKUs for each type, clears that type's success flag and
 * starts an async query; each OK response sets its flag back, and once both flags hold, the
 * listener is told the details are ready. Purchase updates go to the subscription or in-app
 * callback depending on which registered set holds the SKU, and onDestroyed releases the manager.
 */
package com.appsflyer.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import util.Logger;

class BillingViewModel implements BillingManager.BillingUpdatesListener {
    private static final String TAG = "BillingViewModel";
    /**
     * Both flags start true so a type that is never queried does not block isBillingInitSuccess or
     * the finished callback; a query clears its flag and only an OK response sets it again.
     */
    private boolean mIsIapQuerySkuDetailsSuccess = true;    //默认给 true
    private boolean mIsSubsQuerySkuDetailsSuccess = true;   //默认给 true
    private BillingManager mBillingManager;
    /**
     * SKUs from every queryBillingProductDetails call accumulate here, with duplicates collapsing;
     * onPurchasesUpdated uses them to pick which listener callback fires.
     */
    private Set<String> mIapSet = new ArraySet<>();
    private Set<String> mSubsSet = new ArraySet<>();


    private BillingViewModel() {

    }

    /**
     * Returns false while a query is pending or has failed, e.g. after
     * queryBillingProductDetails(iapList, null) until the in-app response comes back OK.
     */
    public boolean isBillingInitSuccess() {
        return mBillingManager != null
                && mBillingManager.isBillingClientSetupFinish()
                && mIsIapQuerySkuDetailsSuccess
                && mIsSubsQuerySkuDetailsSuccess;
    }

    /**
     * Dereferences mBillingManager directly, so init must have run and onDestroyed must not have.
     */
    public String getProductPrice(String purchaseCode) {
        return mBillingManager.getProductPrice(purchaseCode);
    }

    public String getProductOriginalPrice(String purchaseCode) {
        return mBillingManager.getProductOriginalPrice(purchaseCode);
    }

    public static BillingViewModel getInstance() {
        return holder.instance;
    }

    public boolean launchBillingFlow(String purchaseCode) {
        return mBillingManager.launchBillingFlow(purchaseCode);
    }

    /**
     * A null array skips that type entirely and leaves its flag as it was.
     */
    public void queryBillingProductDetails(String[] iapSkuList, String[] subsSkuList) {
        if (iapSkuList != null) {
            mIapSet.addAll(Arrays.asList(iapSkuList));
            mIsIapQuerySkuDetailsSuccess = false;
            querySkuDetails("inapp", iapSkuList);
        }
        if (subsSkuList != null) {
            mSubsSet.addAll(Arrays.asList(subsSkuList));
            mIsSubsQuerySkuDetailsSuccess = false;
            querySkuDetails("subs", subsSkuList);
        }
    }

    /**
     * 查询商品详细信息
     */
    private void querySkuDetails(final String skuType, final String[] listItems) {
        // Returning here leaves the flag just cleared by the caller false, so isBillingInitSuccess
        // stays false until a later query succeeds.
        if (mBillingManager == null || mBillingManager.getBillingClientResponseCode() <= -1) {
            return;
        }

        final ArrayList<String> skuNames = new ArrayList<>(Arrays.asList(listItems));

        mBillingManager.querySkuDetailsAsync(skuType, skuNames, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result,
                                             List<SkuDetails> skuDetailsList) {
                // 检查 billing 响应代码
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Logger.verbose(TAG, "Unsuccessful query for type: " + skuType
                            + ". Error code: " + result.getResponseCode() + ", " + result.getDebugMessage());
                } else {
                    // Any type other than "inapp" is counted as a subscription.
                    if (TextUtils.equals(skuType, "inapp")) {
                        mIsIapQuerySkuDetailsSuccess = true;
                    } else {
                        mIsSubsQuerySkuDetailsSuccess = true;
                    }
                }
                // The listener fires on whichever response completes the pair; a failed response
                // leaves its own flag false, so nothing fires.
                if (mIsIapQuerySkuDetailsSuccess && mIsSubsQuerySkuDetailsSuccess) {
                    BillingGlobal.LISTENER.onBillingQueryItemDetailsFinished();
                }
            }
        });
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    /**
     * 消耗支付凭证完成后的回调
     */
    @Override
    public void onConsumeFinished(String token, int result) {
        Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);
    }

    /**
     * 购买更新后的回调
     */
    @Override
    public void onPurchasesUpdated(Purchase purchase) {
        Logger.verbose(TAG, "onPurchasesUpdated: " + purchase.toString());
        if (purchase.getSku() == null) {
            return;
        }
        // The subscription check runs first; a SKU not in mSubsSet falls through to the in-app
        // set.
        if (mBillingManager.isSubs(purchase) && mSubsSet.contains(purchase.getSku())) {
            String json = "";
            try {
                JSONObject object = new JSONObject(purchase.getOriginalJson());
                object.put("packageName", BillingGlobal.ACTIVITY.getPackageName());
                json = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BillingGlobal.LISTENER.onBillingSubscribePurchased(json);
        } else if (mIapSet.contains(purchase.getSku())) {
            BillingGlobal.LISTENER.onBillingIapPurchased(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onPurchasesResult(int responseCode) {
        BillingGlobal.LISTENER.onBillingPurchasesResult(responseCode);
    }

    public void queryPurchaseHistory() {
        // History is only requested once the client reports response code OK.
        if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK) {
            mBillingManager.queryPurchaseHistoryAsync("inapp");
            mBillingManager.queryPurchaseHistoryAsync("subs");
        }
    }

    public void init(Activity activity) {
        // Must run before getProductPrice, getProductOriginalPrice and launchBillingFlow.
        mBillingManager = new BillingManager(activity, this);
    }

    public void onResume(Activity activity) {

    }

    public void onDestroyed(Activity activity) {
        if (mBillingManager != null) {
            mBillingManager.destroy();
            // Once this is null, isBillingInitSuccess returns false and both querySkuDetails and
            // queryPurchaseHistory do nothing.
            mBillingManager = null;
        }
    }

    /**
     * The instance is built when getInstance first touches this class; class initialization runs
     * once, so every caller shares it.
     */
    private static final class holder {
        static final BillingViewModel instance = new BillingViewModel();
    }
}

/*
 * Keeps one Play Billing client for the activity and reports an owned "remove_ads" purchase to the
 * PurchaseCallback. The constructor builds the client with this object as its purchase listener
 * and starts the connection through ListenerAdapter mode 9. Every purchase list, from a purchase
 * flow or from elsewhere, goes through handlePurchases, which calls onPurchased at most once per
 * list. The purchaseDialog and purchasesRestored fields are filled from outside this class.
 */
package com.cytatia.qr.code;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.callbacks.ListenerAdapter;

import java.util.List;

/**
 * Connects to Play Billing for the one-time "remove ads" product. Once connected, ActionRunnable
 * mode 4 restores an owned purchase and loads the price; the flow params wait in purchaseDialog
 * until the user confirms.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    public static final String SKU_REMOVE_ADS = "remove_ads";
    public final Activity activity;
    public final PurchaseCallback callback;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BillingClient billingClient;
    public BillingFlowParams purchaseDialog;
    public boolean purchasesRestored = false;

    public BillingManager(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Pending purchases are enabled, which is why handlePurchases has to check the purchase
        // state.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new ListenerAdapter(this, 9));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A failed or cancelled result, or a null list, is dropped and the callback hears nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            handlePurchases(purchases);
    }

    // A pending purchase does not count until the store reports it purchased.
    public void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Only the first purchased item that contains the SKU counts; the loop returns after
            // it, so onPurchased never fires twice for one list.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getSkus().contains(SKU_REMOVE_ADS)) {
                callback.onPurchased();
                return;
            }
        }
    }

    public interface PurchaseCallback {
        void onPriceLoaded(String price);

        void onPurchased();
    }
}

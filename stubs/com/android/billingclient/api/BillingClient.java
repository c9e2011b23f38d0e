// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing): no store is reached.
// It always answers "not purchased": setup reports BILLING_UNAVAILABLE, no product is offered and
// nothing is owned. Only a test's own call to sellForTest makes it offer a product and sell it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    // Test hook state: null means the store is unavailable (the normal answer).
    static String testSku;
    static String testPrice;
    static final List<Purchase> testOwned = new ArrayList<>();

    /**
     * Test hook. After this call a new connection succeeds, the product sku is offered at price,
     * and launchBillingFlow buys it. sellForTest(null, null) restores the unpaid answer and forgets
     * test purchases.
     */
    public static void sellForTest(String sku, String price) {
        testSku = sku;
        testPrice = price;
        if (sku == null)
            testOwned.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(String skuType, PurchasesResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build does not ask for it, whereas the library's build throws
         * IllegalArgumentException unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null)
                throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null)
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new StandIn(listener);
        }
    }

    // The one implementation. Answers reach the listeners on the main thread, as the library's do.
    static final class StandIn extends BillingClient {
        private final PurchasesUpdatedListener purchasesListener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private boolean ready;

        StandIn(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
        }

        private static BillingResult result(int code) {
            return BillingResult.newBuilder().setResponseCode(code).build();
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            ready = testSku != null;
            BillingResult answer = result(ready ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE);
            mainHandler.post(() -> listener.onBillingSetupFinished(answer));
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> details = new ArrayList<>();
            int code = BillingResponseCode.SERVICE_DISCONNECTED;
            if (ready) {
                code = BillingResponseCode.OK;
                if (params.getSkusList().contains(testSku))
                    details.add(SkuDetails.of(testSku, testPrice));
            }
            BillingResult answer = result(code);
            mainHandler.post(() -> listener.onSkuDetailsResponse(answer, details));
        }

        /**
         * skuType is ignored here, so every test purchase is listed; the library lists only
         * purchases of the type asked for.
         */
        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
            List<Purchase> owned = ready ? new ArrayList<>(testOwned) : Collections.emptyList();
            BillingResult answer = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
            mainHandler.post(() -> listener.onQueryPurchasesResponse(answer, owned));
        }

        /**
         * activity is ignored and no purchase screen is shown: the sale completes at once, while
         * the library opens the Play purchase flow and calls the listener only once the user
         * finishes it.
         */
        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!ready)
                return result(BillingResponseCode.SERVICE_DISCONNECTED);
            SkuDetails sku = params.getSkuDetails();
            if (sku == null || !sku.getSku().equals(testSku))
                return result(BillingResponseCode.ITEM_UNAVAILABLE);
            Purchase purchase = Purchase.of(sku.getSku());
            testOwned.add(purchase);
            List<Purchase> bought = Collections.singletonList(purchase);
            mainHandler.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK), bought));
            return result(BillingResponseCode.OK);
        }
    }
}

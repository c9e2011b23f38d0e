/*
 * Runs two billing queries once the store connection is ready. One re-reads owned in-app purchases
 * and passes them to BillingManager.handlePurchases. The other fetches the details of the single
 * remove-ads product and hands them to a MultiCallback in mode 9. Both calls are asynchronous, and
 * nothing here orders their replies.
 */
package app.callbacks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.cytatia.qr.code.BillingManager;

import java.util.Collections;

/**
 * Mode 4, posted once billing is connected: restores an owned "remove ads" purchase and asks for
 * the product's details, which MultiCallback.startPurchaseFlow turns into the flow params.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int mode;

    public ActionRunnable(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        BillingManager manager = (BillingManager) target;
        BillingClient client = manager.billingClient;
        // The dialog may have closed and ended the connection before this ran.
        if (client == null)
            return;
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            // A failed query is dropped without a retry; only an OK result reaches
            // handlePurchases.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                manager.handlePurchases(purchases);
        });
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(BillingManager.SKU_REMOVE_ADS))
                .setType(BillingClient.SkuType.INAPP).build();
        client.querySkuDetailsAsync(params, new MultiCallback(manager, 9)::startPurchaseFlow);
    }
}

/*
 * Carries one value from a background load to BillingManager's callback.
 */
package app.callbacks;

import com.cytatia.qr.code.BillingManager;

/**
 * Mode 8: hands the loaded price (value) to the billing manager's callback on the main thread.
 */
public final class PairRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int mode;

    public PairRunnable(Object target, Object value, int mode) {
        this.target = target;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        BillingManager manager = (BillingManager) target;
        // value must be a String or null; anything else throws ClassCastException before the
        // callback runs.
        manager.callback.onPriceLoaded((String) value);
    }
}

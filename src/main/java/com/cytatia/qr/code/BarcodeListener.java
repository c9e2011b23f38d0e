/*
 * Holds an ActivityEnterQRBarcode as the EditItemListener for EditItemAdapter; it declares no
 * methods of its own.
 */
package com.cytatia.qr.code;

import app.dialog.EditItemAdapter;

public final class BarcodeListener implements EditItemAdapter.EditItemListener {
    public final ActivityEnterQRBarcode barcodeActivity;

    public BarcodeListener(ActivityEnterQRBarcode activity) {
        this.barcodeActivity = activity;
    }
}

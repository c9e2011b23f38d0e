/*
 * Barcode view that takes all camera preview and decoding from BarcodeView; its layout override
 * only passes through to the parent and changes nothing.
 */
package com.cytatia.qr.code.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.BarcodeView;

public class CustomBarcodeView extends BarcodeView {
    public CustomBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}

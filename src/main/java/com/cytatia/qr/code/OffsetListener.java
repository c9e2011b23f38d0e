/*
 * Fades a title view as its AppBarLayout collapses. mode selects the target: 0 for contentTitle in
 * ActivityEnterQRBarcode, any other value for titleCard in MainActivityViewQRcode.
 */
package com.cytatia.qr.code;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

public final class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int mode;
    public final AppCompatActivity target;

    public OffsetListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int offset) {
        // The offset runs from 0 when expanded to minus the total scroll range when collapsed, so
        // alpha goes from 1 to 0. A range of 300 with offset -150 gives 0.5.
        float alpha = 1f - (float) offset / (-layout.getTotalScrollRange());
        switch (mode) {
            case 0:
                ActivityEnterQRBarcode enterActivity = (ActivityEnterQRBarcode) target;
                // The cast above throws if target is not the activity type that this mode expects.
                Objects.requireNonNull(enterActivity);
                enterActivity.contentTitle.setAlpha(alpha);
                break;

            default:
                MainActivityViewQRcode activity = (MainActivityViewQRcode) target;
                Objects.requireNonNull(activity);
                activity.titleCard.setAlpha(alpha);
                break;
        }
    }
}

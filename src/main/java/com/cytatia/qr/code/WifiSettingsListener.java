/*
 * Handles the two buttons of the Wi-Fi bottom sheet for one result activity.
 */
package com.cytatia.qr.code;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.history.DefaultBottomSheetDialog;

/** The Android 10+ Wi-Fi sheet: OK opens the internet panel, and "don't ask again" skips the sheet next time. */
public final class WifiSettingsListener implements DefaultBottomSheetDialog.Listener {
    public final MainActivityViewQRcode activity;

    public WifiSettingsListener(MainActivityViewQRcode activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(AppCompatCheckBox again) {
        // An unticked box leaves the preference as it was, so a stored true is never reset here.
        if (again.isChecked()) {
            AppPreferences.getInstance(activity).edit().putBoolean("check_again_connect_wifi", true).apply();
        }
        // The panel opens whether or not the box is ticked.
        activity.openWifiSettings();
    }

    /**
     * Cancel neither stores the choice nor opens anything, even when the box is ticked.
     */
    @Override
    public void onCancel(AppCompatCheckBox again) {
    }
}

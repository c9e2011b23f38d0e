/*
 * Handles the two buttons of the camera rationale sheet. OK either asks for the camera permission
 * again or sends the user to this app's system settings page, and cancel does nothing.
 */
package app.history;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class PermissionRationaleCallback implements DefaultBottomSheetDialog.Listener {
    public final ScannerFragment fragment;

    public PermissionRationaleCallback(ScannerFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override // app.history.DefaultBottomSheetDialog.Listener
    public final void onCancel(AppCompatCheckBox appCompatCheckBox) {
    }

    @Override // app.history.DefaultBottomSheetDialog.Listener
    public final void onOk(AppCompatCheckBox appCompatCheckBox) {
        // When the system says no rationale is due, as after a permanent denial, a new request
        // would show no dialog. In that case the app details settings page opens instead, and its
        // result returns through settingsLauncher.
        if (this.fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            this.fragment.permissionLauncher.launch(Manifest.permission.CAMERA);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.fragment.activity.getPackageName(), null));
        this.fragment.settingsLauncher.launch(intent);
    }
}

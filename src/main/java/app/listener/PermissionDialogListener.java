/*
 * Answers the two buttons of the storage permission sheet. Cancel does nothing. OK either requests
 * read and write storage again under the caller's requestCode, so the answer reaches that
 * activity's permission result callback, or sends the user to this app's page in the system
 * settings.
 */
package app.listener;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;

import app.history.DefaultBottomSheetDialog;

/**
 * "Grant now" of the storage-permission sheet of the save screens: asks again while a rationale
 * may still be shown, otherwise opens the app's settings page.
 */
public final class PermissionDialogListener implements DefaultBottomSheetDialog.Listener {
    public final Activity activity;
    public final int requestCode;

    public PermissionDialogListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onCancel(AppCompatCheckBox again) {
    }

    @Override
    public void onOk(AppCompatCheckBox again) {
        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after the user has chosen not to be asked again. In those cases the settings page opens
        // instead of a permission dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this package name opens this app's own details page rather
        // than a general list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

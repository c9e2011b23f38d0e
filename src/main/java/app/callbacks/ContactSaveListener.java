/*
 * Serves five unrelated callbacks from one class. Each method casts target to the type it serves,
 * so a target of another type throws ClassCastException on that method's first line. The methods
 * share no state beyond target, and each writes the target's public fields or views directly.
 */
package app.callbacks;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.ump.ConsentInformation;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.ConsentFormHelper;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.R;

import app.history.ImageScanDialog;
import app.history.InformationDialog;
import app.history.ScannerFragment;
import app.history.SearchEngineMenu;
import app.util.ResultBuilder;
import app.util.ResultItem;

import java.util.List;

/**
 * One instance serves one of several callbacks; the mode picks the branch and target must have
 * the type that branch casts to. 10: consent info updated (ConsentFormHelper). 11: product info
 * saved (MainActivityViewQRcode). 12: barcodes read from an image (ImageScanDialog). 13: back from
 * the app's settings page (ScannerFragment). 14: search engine chosen (SearchEngineMenu).
 */
public final class ContactSaveListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        InformationDialog.Listener, OnSuccessListener<List<Barcode>>, ActivityResultCallback<ActivityResult>,
        PopupMenu.OnMenuItemClickListener {
    public final Object target;
    public final int mode;

    public ContactSaveListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentFormHelper helper = (ConsentFormHelper) target;
        // A form is loaded only when one exists and consent is still required.
        if (helper.consentInformation.isConsentFormAvailable()
                && helper.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            // Any other status, or no available form, ends here without loading one.
            helper.loadConsentForm();
        }
    }

    /**
     * Redraws the product panel: the filled panel (viewType 3) when either value is given, else the
     * empty panel that invites adding info (viewType 2).
     */
    public final void onSave(CharSequence picre, CharSequence note) {
        MainActivityViewQRcode activity = (MainActivityViewQRcode) target;
        // Scans in list order and replaces only the first product row in panel state (viewType 2
        // or 3), then returns; if there is no such row, nothing happens.
        for (int i = 0; i < activity.resultRows.size(); i++) {
            ResultItem row = activity.resultRows.get(i);
            if ("product".equals(row.type) && (row.viewType == 2 || row.viewType == 3)) {
                ResultItem panel;
                // TextUtils.isEmpty treats null and "" alike: a price of "2.50" with a null note
                // gives the filled panel with subTitle null, while two empty values give the empty
                // panel.
                if (!TextUtils.isEmpty(picre) || !TextUtils.isEmpty(note)) {
                    String price = picre != null ? picre.toString() : null;
                    panel = new ResultItem(activity.getString(R.string.picre), price, "product", 3);
                    panel.subTitle = note != null ? note.toString() : null;
                    panel.price = price;
                    // The symbol is read now, so a later currency change leaves this panel as it
                    // is.
                    panel.currencySymbol = AppPreferences.getInstance(activity).getCurrencySymbol();
                } else {
                    panel = new ResultItem(null, null, "product", 2);
                }
                // The row is replaced by a new item, and notifyItemChanged redraws just that
                // position.
                activity.resultRows.set(i, panel);
                activity.resultAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public final void onSuccess(List<Barcode> barcodes) {
        ImageScanDialog dialog = (ImageScanDialog) target;
        // A dialog closed meanwhile gets no results.
        if (!dialog.active) {
            return;
        }
        ResultBuilder builder = new ResultBuilder(dialog.activity);
        for (Barcode barcode : barcodes) {
            // Results are appended to what the dialog already holds; an empty list adds nothing
            // but still refreshes the UI.
            dialog.results.add(builder.buildResult(barcode));
        }
        dialog.updateUi();
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        ScannerFragment fragment = (ScannerFragment) target;
        // The user may have granted the camera in the settings page; otherwise ask again.
        if (ContextCompat.checkSelfPermission(fragment.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // A non-null future means the camera was already started, so it is not started twice.
            if (fragment.cameraFuture == null) {
                fragment.startCamera();
            }
        } else {
            // The permission is still denied, so the prompt is launched again.
            fragment.permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SearchEngineMenu menu = (SearchEngineMenu) target;
        // The item id is used as the index into ENGINE_URLS, so ids must run from 0 to its length
        // minus one, or this throws ArrayIndexOutOfBoundsException.
        AppPreferences.getInstance(menu.context).edit()
                .putString("search_engine", SearchEngineMenu.ENGINE_URLS[item.getItemId()]).apply();
        menu.updateSearchEngine();
        return true;
    }
}

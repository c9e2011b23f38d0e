/*
 * Bottom sheet that scans one chosen image for barcodes with ML Kit and lists what it finds. open
 * stores the image URI as a string argument and makes the sheet non-cancelable. onCreateDialog
 * builds the views, parses the URI and starts ImageScanTask in mode 0 on a new thread. updateUi
 * later runs ImageScanTask on the UI thread to show the results. The active flag stops UI work
 * after onDestroy, which also closes the scanner, and openResult saves a chosen result before
 * opening it.
 */
package app.history;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog.ActionClickListener2;
import app.dialog.ScanResultAdapter;
import app.util.HistoryItem;
import app.util.UiHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.R;

import java.util.ArrayList;

public class ImageScanDialog extends BottomSheetDialogFragment implements ScanResultAdapter.ScanResultListener {
    public Uri imageUri;
    public BarcodeScanner scanner;
    /**
     * True from onCreateDialog until onDestroy; both the scan step and updateUi check it before
     * touching the dialog.
     */
    public boolean active;
    public FragmentActivity activity;
    public TextView titleView;
    public ProgressBar progressBar;
    public BottomSheetDialog dialog;
    /**
     * Rows shown by the adapter that ImageScanTask builds; the count in the title is taken from
     * its size.
     */
    public final ArrayList<HistoryItem> results = new ArrayList<>();

    public static void open(FragmentManager fragmentManager, Uri imageUri) {
        ImageScanDialog myDialog = new ImageScanDialog();

        Bundle args = new Bundle();
        // Passed as a string in the arguments bundle, which the fragment keeps when it is
        // recreated, and parsed back in onCreateDialog.
        args.putString("uri_image", String.valueOf(imageUri));

        myDialog.setArguments(args);
        // The sheet cannot be dismissed while the scan runs; the result step in ImageScanTask
        // turns cancelable back on.
        myDialog.setCancelable(false);
        myDialog.show(fragmentManager, "Fragment_image_scan");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        active = true;
        activity = getActivity();
        AppPreferences mPref = AppPreferences.getInstance(activity);

        dialog = new BottomSheetDialog(activity, R.style.Theme_BottomDialog);
        dialog.setContentView(R.layout.layout_dialog_image_scan);

        CardView background = dialog.findViewById(R.id.background);
        background.setCardBackgroundColor(mPref.getColorBackground());

        progressBar = dialog.findViewById(R.id.progress);

        titleView = dialog.findViewById(R.id.text_title);
        titleView.setText(activity.getResources().getString(R.string.image_scan));
        titleView.setTextColor(mPref.getColorText());

        final ImageButton buttonCancel = dialog.findViewById(R.id.button_cancel);
        buttonCancel.setColorFilter(mPref.getColorAccent());
        buttonCancel.setOnClickListener(new ActionClickListener2(this, 7));
        progressBar.getIndeterminateDrawable().setColorFilter(UiHelper.createTintFilter(mPref.getColorAccent()));

        Bundle args = getArguments();
        if (args != null) {
            imageUri = Uri.parse(args.getString("uri_image"));
        }
        // Without an image there is nothing to scan, so the empty result view is shown right away.
        if (imageUri != null) {
            scanner = BarcodeScanning.getClient();
            (new Thread(new ImageScanTask(this, 0))).start();
        } else {
            updateUi();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        // The ML Kit client is closed and nulled, so a scan step that runs later skips processing.
        if (scanner != null) {
            scanner.close();
            scanner = null;
        }
    }

    /**
     * The barcode is saved first, honoring the auto-merge preference, and only then opened.
     */
    public void openResult(HistoryItem barcodeItem) {
        new BarcodeDatabaseHelper(activity).saveBarcode(barcodeItem,
                AppPreferences.getInstance(activity).isAutoMergeBarcodes());

        // With auto-open on, a uri result opens in the browser and returns; if that fails, a toast
        // is shown and the view screen opens as a fallback.
        if ("uri".equals(barcodeItem.type) && AppPreferences.getInstance(activity).isAutoOpenWeb()) {
            if (UiHelper.openUrl(activity, barcodeItem.content))
                return;
            else
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.error_can_not_open_web_browser),
                        Toast.LENGTH_LONG).show();
        }

        MainActivityViewQRcode.open(activity, barcodeItem);
    }

    /**
     * Can be called from any thread; the work is moved to the UI thread and skipped once the
     * dialog is destroyed.
     */
    public final void updateUi() {
        if (!active)
            return;
        activity.runOnUiThread(new ImageScanTask(this, 6));
    }
}

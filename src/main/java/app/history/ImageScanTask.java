/*
 * One Runnable that covers both steps of an image scan, chosen by mode, and works directly on its
 * owner dialog's public fields. Mode 0 runs on a worker thread: it loads the image and passes it
 * to the owner's ML Kit scanner with success and failure listeners attached. Any other mode is
 * posted to the UI thread by ImageScanDialog.updateUi and shows the collected results in the
 * sheet.
 */
package app.history;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ContactSaveListener;
import app.callbacks.MultiCallback;
import app.dialog.ScanResultAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;
import com.cytatia.qr.code.R;

import java.util.Objects;

public final class ImageScanTask implements Runnable {
    public final int mode;
    public final ImageScanDialog owner;

    public ImageScanTask(ImageScanDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 is the scan step; every other mode (the dialog passes 6) falls into the display
        // step.
        switch (this.mode) {
            case 0:
                Objects.requireNonNull(owner);

                // If the image cannot be read, it stays null, the error is recorded in
                // Crashlytics, and the display step still runs with no results.
                InputImage imageToProcess = null;
                try {
                    imageToProcess = InputImage.fromFilePath(owner.activity, owner.imageUri);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // If the dialog was destroyed while the image loaded, nothing more happens.
                if (owner.active) {
                    BarcodeScanner scanner = owner.scanner;
                    if (scanner != null && imageToProcess != null) {
                        // process runs asynchronously; the attached listeners receive the outcome
                        // after run has returned.
                        scanner.process(imageToProcess)
                                .addOnSuccessListener(new ContactSaveListener(owner, 12))
                                .addOnFailureListener(new MultiCallback(owner, 13));
                    } else {
                        owner.updateUi();
                    }
                }
                return;
            default:
                // Dismissal was disabled in open until the results are ready.
                owner.setCancelable(true);
                // The title shows the result count; for example, three results give the scan title
                // followed by " ( 3 ) ".
                String title = owner.activity.getResources().getString(R.string.image_scan) + " ( " + owner.results.size() + " ) ";
                owner.titleView.setText(title);
                owner.progressBar.setVisibility(View.GONE);

                // A new adapter and layout manager are created over the owner's results on each
                // run.
                ScanResultAdapter resultAdapter = new ScanResultAdapter(owner.results, owner);
                LinearLayoutManager layoutManager = new LinearLayoutManager(owner.activity);
                RecyclerView recyclerView = owner.dialog.findViewById(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setNestedScrollingEnabled(true);
                recyclerView.setAdapter(resultAdapter);
                return;
        }
    }
}

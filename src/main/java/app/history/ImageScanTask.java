package app.history;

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

/**
 * Mode 0 decodes and scans the image off the UI thread. Any other mode builds the result list;
 * that touches views, so it must run on the UI thread.
 */
public final class ImageScanTask implements Runnable {
    public final int mode;
    public final ImageScanDialog owner;

    public ImageScanTask(ImageScanDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ImageScanDialog it = this.owner;
                Objects.requireNonNull(it);

                InputImage imageToProcess = null;
                try {
                    imageToProcess = InputImage.fromFilePath(it.activity, it.imageUri);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // The dialog may be destroyed while decoding. onDestroy clears active and nulls
                // scanner, which is why both are checked.
                if (it.active) {
                    BarcodeScanner scanner = it.scanner;
                    if (scanner != null && imageToProcess != null) {
                        scanner.process(imageToProcess)
                                .addOnSuccessListener(new ContactSaveListener(it, 12))
                                .addOnFailureListener(new MultiCallback(it, 13));
                    } else {
                        // A failed decode or closed scanner still goes through updateUi.
                        it.updateUi();
                    }
                }
                return;
            default:
                ImageScanDialog imageScanDialog = this.owner;
                // Dismissal was disabled in show2 until the results are ready.
                imageScanDialog.setCancelable(true);
                // With 3 results, the title is the image_scan text followed by " ( 3 ) ".
                String title = imageScanDialog.activity.getResources().getString(R.string.image_scan) + " ( " + imageScanDialog.results.size() + " ) ";
                imageScanDialog.titleView.setText(title);
                // 8 is View.GONE. The list below is set to 0, which is View.VISIBLE.
                imageScanDialog.progressBar.setVisibility(8);

                ScanResultAdapter resultAdapter = new ScanResultAdapter(imageScanDialog.results, imageScanDialog);
                LinearLayoutManager layoutManager = new LinearLayoutManager(imageScanDialog.activity);
                RecyclerView recyclerView = imageScanDialog.dialog.findViewById(R.id.recyclerView);
                recyclerView.setVisibility(0);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setNestedScrollingEnabled(true);
                recyclerView.setAdapter(resultAdapter);
                return;
        }
    }
}

/*
 * Finishes a background render on the UI thread. Modes 7 and 8 hide the progress bar and show the
 * bitmap, or a failure state when the bitmap is null. Any other mode shows the progress bar of a
 * save task.
 */
package app.callbacks;

import android.view.View;

import com.cytatia.qr.code.R;
import com.cytatia.qr.code.save.GenerateQRActivity;
import com.cytatia.qr.code.save.SaveBarcode;

/**
 * Posted to the UI thread after a render; mode picks the target: 7 GenerateQRActivity, 8 the
 * render task of SaveBarcode (show the image), 9 that task starting (show the progress).
 */
public final class ErrorRunnable implements Runnable {
    public final Object target;
    public final int mode;

    public ErrorRunnable(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 7: {
                GenerateQRActivity activity = (GenerateQRActivity) target;
                activity.progressBar.setVisibility(View.GONE);
                // A null bitmap is how the render reports failure.
                if (activity.barcodeBitmap != null) {
                    activity.barcodeView.setBitmap(activity.barcodeBitmap);
                } else {
                    activity.showFailure();
                }
                break;
            }
            case 8: {
                SaveBarcode.BarcodeSaveTask task = (SaveBarcode.BarcodeSaveTask) target;
                task.progressBar.setVisibility(View.GONE);
                if (task.bitmap != null) {
                    task.barcodeView.setBitmap(task.bitmap);
                } else {
                    // With no bitmap to size itself by, the view is told to use its own size and
                    // shows the fail icon; requestLayout makes it measure again.
                    task.barcodeView.useViewSize = true;
                    task.barcodeView.imageView.setImageResource(R.drawable.ic_fail);
                    task.barcodeView.requestLayout();
                }
                break;
            }
            default: {
                // The default branch covers mode 9 and any unknown mode alike, so a stray mode
                // still casts target to the task.
                SaveBarcode.BarcodeSaveTask task = (SaveBarcode.BarcodeSaveTask) target;
                task.progressBar.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}

/*
 * Ends a save on the UI thread. It clears the busy or saving flag, hides the progress bar and
 * toasts the saved path, or a failure message, through showResult.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cytatia.qr.code.R;
import com.cytatia.qr.code.save.GenerateQRActivity;
import com.cytatia.qr.code.save.SaveBarcode;

/**
 * Posted to the UI thread when a save is done; path is where the PNG went, null when it failed.
 * mode 4 GenerateQRActivity, 5 the task of SaveBarcode.
 */
public final class SaveDoneRunnable implements Runnable {
    public final Object target;
    public final String path;
    public final int mode;

    public SaveDoneRunnable(Object target, String path, int mode) {
        this.target = target;
        this.path = path;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                GenerateQRActivity activity = (GenerateQRActivity) target;
                activity.busy = false;
                activity.progressBar.setVisibility(View.GONE);
                showResult(activity);
                break;
            }
            default: {
                SaveBarcode.BarcodeSaveTask task = (SaveBarcode.BarcodeSaveTask) target;
                // The task's context must be the SaveBarcode activity itself; any other context
                // throws ClassCastException here.
                SaveBarcode activity = (SaveBarcode) task.context;
                task.progressBar.setVisibility(View.GONE);
                activity.saving = false;
                // Removing FLAG_NOT_TOUCHABLE lets the window take touches again, on success and
                // failure alike.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // On failure, pathView keeps whatever text it showed before.
                if (path != null) {
                    task.pathView.setText(path);
                }
                showResult(activity);
                break;
            }
        }
    }

    /**
     * Formats saved_to with path, or shows save_failed when path is null, as a long toast in the
     * given context.
     */
    public void showResult(Context context) {
        if (path != null) {
            Toast.makeText(context, context.getString(R.string.saved_to, path), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, context.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
        }
    }
}

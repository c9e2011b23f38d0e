/*
 * Finishes a share on the UI thread. It either just clears the activity's busy state or builds a
 * send intent for the PNG that the task wrote.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.cytatia.qr.code.save.GenerateQRActivity;
import com.cytatia.qr.code.save.SaveBarcode;

import java.io.File;

/**
 * Posted to the UI thread when a share is done; mode 7 GenerateQRActivity (the share sheet is
 * already open: clear busy), 8 the task of SaveBarcode (open the share sheet for its image).
 */
public final class ShareDoneRunnable implements Runnable {
    public final Object target;
    public final int mode;

    public ShareDoneRunnable(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 7: {
                GenerateQRActivity activity = (GenerateQRActivity) target;
                activity.busy = false;
                activity.progressBar.setVisibility(View.GONE);
                break;
            }
            default: {
                SaveBarcode.BarcodeSaveTask task = (SaveBarcode.BarcodeSaveTask) target;
                task.progressBar.setVisibility(View.GONE);
                // The fixed name and the "Image" folder must match where the save task wrote the
                // image, since no path is passed in.
                File file = new File(task.context.getExternalFilesDir("Image"), "shared_image.png");
                // FileProvider throws IllegalArgumentException unless the package name plus
                // ".provider" matches a declared provider whose paths cover this file.
                Uri uri = FileProvider.getUriForFile(task.context, task.context.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant, the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/png");
                // The intent is started directly, with no chooser around it.
                task.context.startActivity(intent);
                break;
            }
        }
    }
}

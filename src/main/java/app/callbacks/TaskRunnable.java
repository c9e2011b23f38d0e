/*
 * Runs one deferred UI or camera step chosen by mode: a deferred action, a completion handle, a
 * scroller auto-hide, one of two camera calls, or opening a scanned result. Any mode value not
 * matched below falls to the last branch, which opens the result of a camera preview scan.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.FastScroller;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.customview.CameraPreview;
import app.util.UiHelper;
import camera.DeferredAction;

public final class TaskRunnable implements Runnable {
    /**
     * 0, 1, 2, 3 and 4 have their own branches. Every other value opens the scanned result.
     */
    public final int mode;
    public final Object target;

    public TaskRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        if (mode == 0) {
            ((DeferredAction) target).perform();

        } else if (mode == 4) {

//            Auto hide timer
            FastScroller fastscrollervertical = (FastScroller) target;
            // The scroller is hidden only while it is visible. A scroller that is already
            // invisible is left as it is.
            if (fastscrollervertical.getVisibility() != View.INVISIBLE) {
                fastscrollervertical.setVisibility(View.INVISIBLE);
            }

        } else if (mode == 3) {
            androidx.camera.core.s_2 capture = (androidx.camera.core.s_2) target;
            capture.C();

        } else if (mode == 2) {
            ((androidx.camera.core.q_2) target).d.cancel(true);
            return;
        } else if (mode == 1) {
            ((CaptureQueue.Task) target).handle.complete();
        } else {

//            Open saved web link
            CameraPreview preview = (CameraPreview) target;
            // A paused preview does nothing, so no link or result screen opens then.
            if (!preview.paused) {
                // A web link is opened automatically only when the scan produced a URL and the
                // auto-open preference is on.
                if (preview.webUrl !=  null && AppPreferences.getInstance(preview.context).isAutoOpenWeb()) {
                    // A successful open ends here. On failure, a toast is shown and the code goes
                    // on to the result screen.
                    if (UiHelper.openUrl(preview.context, preview.webUrl)) {
                        return;
                    } else {
                        Toast.makeText(preview.context, preview.context.getResources().getString(R.string.error_can_not_open_web_browser), Toast.LENGTH_LONG).show();
                    }
                }
                // Shows the scan result screen, with the preview's context used as the activity.
                MainActivityViewQRcode.open((Activity) preview.context, preview.scanResult);
            }
        }
    }

}

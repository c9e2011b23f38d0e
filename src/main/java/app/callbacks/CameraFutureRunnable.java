/*
 * Passes the finished camera provider from the fragment's future to ScannerFragment.bindCamera.
 */
package app.callbacks;

import app.history.ScannerFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.ExecutionException;

/**
 * Runs on the main executor once the camera provider future is done, and binds the camera.
 */
public final class CameraFutureRunnable implements Runnable {
    public final ScannerFragment fragment;
    public final int mode;

    public CameraFutureRunnable(ScannerFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            // get() runs on the calling thread, so this must be posted only after the future is
            // done; a failed or interrupted future is recorded to Crashlytics, and the camera
            // stays unbound.
            fragment.bindCamera(fragment.cameraFuture.get());
        } catch (ExecutionException | InterruptedException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

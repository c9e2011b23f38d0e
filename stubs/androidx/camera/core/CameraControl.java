// Stand-in for CameraX's androidx.camera.core.CameraControl. There is no device: each call is
// recorded in the public fields (the last value wins, null = never called) so a test can read it,
// and the returned future is already done.
package androidx.camera.core;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class CameraControl {
    public Boolean torchEnabled;
    public Float linearZoom;
    public FocusMeteringAction focusMeteringAction;

    public ListenableFuture<Void> enableTorch(boolean torch) {
        torchEnabled = torch;
        return done(null);
    }

    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        if (linearZoom < 0f || linearZoom > 1f) {
            ResolvableFuture<Void> failed = ResolvableFuture.create();
            failed.setException(new IllegalArgumentException("Requested linearZoom " + linearZoom + " is not within valid range [0..1]"));
            return failed;
        }
        this.linearZoom = linearZoom;
        return done(null);
    }

    public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
        focusMeteringAction = action;
        // Completes at once, whereas CameraX completes this future only after the camera finishes
        // the focus scan.
        return done(new FocusMeteringResult());
    }

    private static <T> ListenableFuture<T> done(T value) {
        ResolvableFuture<T> future = ResolvableFuture.create();
        future.set(value);
        return future;
    }
}

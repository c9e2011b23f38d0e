// Compile-only stand-in for CameraX's SynchronizedCaptureSessionImpl, named by ActionDispatcher.attachCompleter.
package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class l2_2 {
    public CallbackToFutureAdapter.Completer r;
}

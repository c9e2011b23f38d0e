// Compile-only stand-in for CameraX's SynchronizedCaptureSessionImpl, named by ActionDispatcher.attachCompleter.
package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class SynchronizedCaptureSessionImpl {
    public CallbackToFutureAdapter.Completer startStreamingCompleter;
}

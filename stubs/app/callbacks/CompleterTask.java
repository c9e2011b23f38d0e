// Compile-only stand-in for a CameraX camera-control Runnable, built by MultiCallback.attachCompleter modes 0 and 1.
package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterTask implements Runnable {

    public CompleterTask(Object target, CallbackToFutureAdapter.Completer completer, int mode) {
    }

    @Override
    public void run() {
    }
}

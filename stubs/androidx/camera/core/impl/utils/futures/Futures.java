// Compile-only stand-in for CameraX's internal Futures utility, named by ActionDispatcher.attachCompleter.
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public class Futures {
    /**
     * Empty, so the completer is never set, unlike CameraX.
     */
    public static void propagateTransform(boolean propagateCancellation, ListenableFuture future, CallbackToFutureAdapter.Completer completer, Executor executor) {
    }
}

// Compile-only stand-in for CameraX's internal Futures utility, named by ActionDispatcher.attachCompleter.
package c0;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public class e {
    public static void g(boolean cancel, ListenableFuture future, CallbackToFutureAdapter.Completer completer, Executor executor) {
    }
}

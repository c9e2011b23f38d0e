// Compile-only stand-in for CameraX's CameraXExecutors, named by ActionDispatcher.attachCompleter.
package a0;

import java.util.concurrent.Executor;

public class j_2 {
    public static Executor o() {
        return Runnable::run;
    }
}

// Compile-only stand-in for a CameraX core object holding a pending Future, named by TaskRunnable mode 2.
package androidx.camera.core;

import java.util.concurrent.Future;

public class q_2 {
    public Future<?> d;
}

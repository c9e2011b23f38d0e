// Compile-only stand-in for CameraX's Camera2CameraControlImpl, named by MultiCallback.attachCompleter mode 0.
package app.callbacks;

import java.util.concurrent.Executor;

public class SessionUpdater {
    public Executor executor;
}

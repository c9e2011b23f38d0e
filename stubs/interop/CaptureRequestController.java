// Compile-only stand-in for CameraX's Camera2CameraControl, named by MultiCallback.attachCompleter mode 1.
package interop;

import java.util.concurrent.Executor;

public class CaptureRequestController {
    public Executor executor;
}

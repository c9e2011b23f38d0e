// Compile-only stand-in for CameraX's TextureViewImplementation, named by MultiCallback.attachCompleter.
package preview;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public class TexturePreview {
    public AtomicReference<CallbackToFutureAdapter.Completer> nextFrameCompleter;
}

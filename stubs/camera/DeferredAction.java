// Compile-only stand-in for a CameraX deferred Runnable body, named by TaskRunnable mode 0.
package camera;

public interface DeferredAction {
    void perform();
}

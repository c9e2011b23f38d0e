// Compile-only stand-in for CameraX's ImageCapture request queue, named by TaskRunnable mode 1 and ListenerAdapter's implements list.
package app.callbacks;

public class CaptureQueue {

    public static class Task {
        public Handle handle;
    }

    public interface Handle {
        void complete();
    }

    public static class Step {
        public interface Callback {
        }
    }
}

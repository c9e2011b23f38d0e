// Compile-only stand-in for CameraX's PreviewView stream state, named by ListenerAdapter.apply.
package preview;

public class PreviewHost {
    public enum State { STREAMING }
}

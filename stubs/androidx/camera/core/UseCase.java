// Stand-in for CameraX's androidx.camera.core.UseCase: the base of ImageAnalysis and Preview.
package androidx.camera.core;

public abstract class UseCase {
}

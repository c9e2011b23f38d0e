// Stand-in for CameraX's androidx.camera.core.Camera, as ProcessCameraProvider.bindToLifecycle returns it.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}

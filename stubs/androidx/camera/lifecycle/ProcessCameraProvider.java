// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider. One provider per process;
// getInstance's future is already done. bindToLifecycle records the use cases and returns a Camera
// whose CameraControl records its calls. Stand-in only, for tests: getBoundUseCases(),
// getImageAnalysis() (the bound ImageAnalysis, whose getAnalyzer() takes frames) and getCamera().
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> boundUseCases = new ArrayList<>();
    private Camera camera;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        for (UseCase useCase : useCases) {
            if (!boundUseCases.contains(useCase)) {
                boundUseCases.add(useCase);
            }
        }
        if (camera == null) {
            final CameraControl control = new CameraControl();
            camera = () -> control;
        }
        return camera;
    }

    public synchronized void unbind(UseCase... useCases) {
        boundUseCases.removeAll(Arrays.asList(useCases));
    }

    public synchronized void unbindAll() {
        boundUseCases.clear();
        camera = null;
    }

    public synchronized boolean isBound(UseCase useCase) {
        return boundUseCases.contains(useCase);
    }

    public synchronized List<UseCase> getBoundUseCases() {
        return new ArrayList<>(boundUseCases);
    }

    public synchronized ImageAnalysis getImageAnalysis() {
        for (int i = boundUseCases.size() - 1; i >= 0; i--) {
            if (boundUseCases.get(i) instanceof ImageAnalysis) {
                return (ImageAnalysis) boundUseCases.get(i);
            }
        }
        return null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }
}

// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider. One provider per process;
// getInstance's future is already done. bindToLifecycle records the use cases per lifecycle owner
// (dropped when the owner is destroyed) and returns that owner's Camera, whose CameraControl records
// its calls. No frames are delivered. Stand-in only, for tests: getImageAnalysis()
// (the ImageAnalysis bound last, whose getAnalyzer() takes frames). INSTANCE, cameraX and context
// are compile-only, named by ListenerAdapter mode 2.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProcessCameraProvider {
    public static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    public CameraX cameraX;
    public Context context;

    private final Map<LifecycleOwner, Camera> cameras = new LinkedHashMap<>();
    private final List<UseCase> boundUseCases = new ArrayList<>();
    private final Map<UseCase, LifecycleOwner> owners = new LinkedHashMap<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    /**
     * cameraSelector is ignored, so each owner gets one camera whatever is asked, and there is no
     * main-thread check; CameraX picks a device by the selector, fails if none matches, and throws
     * when called off the main thread.
     */
    public synchronized Camera bindToLifecycle(final LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        for (UseCase useCase : useCases) {
            LifecycleOwner owner = owners.get(useCase);
            if (owner != null && owner != lifecycleOwner) {
                throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
            }
            if (owner == null) {
                boundUseCases.add(useCase);
                owners.put(useCase, lifecycleOwner);
            }
        }
        Camera camera = cameras.get(lifecycleOwner);
        if (camera == null) {
            final CameraControl control = new CameraControl();
            camera = () -> control;
            cameras.put(lifecycleOwner, camera);
            lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    release(owner);
                }
            });
        }
        return camera;
    }

    private synchronized void release(LifecycleOwner lifecycleOwner) {
        cameras.remove(lifecycleOwner);
        for (UseCase useCase : new ArrayList<>(boundUseCases)) {
            if (owners.get(useCase) == lifecycleOwner) {
                unbind(useCase);
            }
        }
    }

    /**
     * Only the bookkeeping is dropped, with no main-thread check; CameraX also detaches the use
     * cases from a running camera.
     */
    public synchronized void unbind(UseCase... useCases) {
        boundUseCases.removeAll(Arrays.asList(useCases));
        owners.keySet().removeAll(Arrays.asList(useCases));
    }

    public synchronized ImageAnalysis getImageAnalysis() {
        for (int i = boundUseCases.size() - 1; i >= 0; i--) {
            if (boundUseCases.get(i) instanceof ImageAnalysis) {
                return (ImageAnalysis) boundUseCases.get(i);
            }
        }
        return null;
    }
}

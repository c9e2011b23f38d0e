/*
 * Holds two objects whose roles depend on the interface invoked. As a critical section, it loads
 * the events for an event context from the scheduler's event store. As a future attacher, it links
 * a still-capture callback to the completion handle and labels the future "submitStillCapture".
 */
package app.callbacks;

import camera.StillCapture;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import events.EventContext;
import futures.FutureAdapter;
import scheduler.UploadScheduler;

import java.util.Objects;

public final class PairCallback
        implements FutureAdapter.Attacher,
        SynchronizationGuard.CriticalSection  {
    public final Object first, second;

    public PairCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public Object execute() {
        UploadScheduler scheduler = (UploadScheduler) first;
        EventContext context = (EventContext) second;
        // The loaded events are returned as the critical section's result, for the guard that runs
        // it.
        return scheduler.eventStore.loadEvents(context);
    }

    @Override
    public Object attach(FutureAdapter.CompletionHandle completer) {
        CaptureQueue.Task task = (CaptureQueue.Task) first;
        StillCapture.Callback callback = (StillCapture.Callback) second;
        Objects.requireNonNull(task);
        // The task is only null-checked. Completion depends on the callback signalling the wrapped
        // handle.
        callback.attach(new CompleterCallback(completer));
        return "submitStillCapture";
    }
}

/*
 * Forwards many unrelated callbacks to a single target object, casting it to whatever type each
 * callback needs. The constructor pairs a target with a mode, and mode matters only in apply,
 * where it picks between setting up the camera provider and reporting a stream state. Each method
 * casts target without checking, so an adapter must only be registered for the interface that
 * matches its target. Otherwise the call fails with a ClassCastException.
 */
package app.callbacks;

import android.content.Context;

import androidx.camera.core.CameraX;
import androidx.camera.core.impl.utils.ContextUtil;
import androidx.camera.lifecycle.ProcessCameraProvider;
import com.android.billingclient.api.BillingResult;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.cytatia.qr.code.AppOpenManager;
import com.cytatia.qr.code.BillingManager;
import com.cytatia.qr.code.ConsentFormHelper;
import com.cytatia.qr.code.ConsentNoOpListener;
import com.cytatia.qr.code.SplashActivity;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.customview.ButtonAction;
import app.util.ResultAction;
import analytics.BreadcrumbRelay;
import breadcrumbs.Breadcrumb;
import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.PlaceholderHandler;
import eventstore.EventStoreTask;
import androidx.arch.core.util.Function;
import androidx.camera.view.PreviewView;
import preview.StreamStateObserver;

import java.util.Objects;

public final class ListenerAdapter
        implements CaptureQueue.Step.Callback,
        androidx.camera.core.h_2.g_2.b_2,
        Function,
        SynchronizationGuard.CriticalSection,
        BreadcrumbHandler,
        UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        ButtonAction.ClickListener,
        com.android.billingclient.api.BillingClientStateListener,
        AppOpenManager.AdCompletionCallback,
        ButtonAction.StateListener {

    /**
     * Read only by apply: 2 selects the camera provider branch, and any other value selects the
     * stream state branch.
     */
    public final int mode;
    /**
     * Receives every forwarded call. Its runtime type must match the callback actually invoked,
     * because each method casts it unconditionally.
     */
    public final Object target;

    public ListenerAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAction(ResultAction action, int position) {
        ((MainActivityViewQRcode) target).onItemEdit(action, position);
    }

    @Override
    public void onItemClicked(int position) {
        // The target here is the ButtonAction itself. Position indexes its items list, so an
        // out-of-range position throws from get.
        ButtonAction buttonAction = (ButtonAction) target;
        // Passes the clicked item's action, together with the same position, to the button's own
        // listener.
        buttonAction.listener.onAction(buttonAction.items.get(position).action, position);
    }

    @Override
    public void handle(Breadcrumb breadcrumb) {
        BreadcrumbRelay relay = (BreadcrumbRelay) target;

        // Breadcrumbs are kept while only the placeholder handler is installed
        synchronized (relay) {
            // The check and the add happen under one lock on the relay. The breadcrumb is both
            // queued and passed to the current handler, so it is not lost while only the
            // placeholder is in place.
            if (relay.handler instanceof PlaceholderHandler) {
                relay.pending.add(breadcrumb);
            }
            relay.handler.handle(breadcrumb);
        }
    }

    @Override
    public Object apply(Object o) {
        // Mode 2 fills the shared provider instance with the CameraX object and the resolved
        // context and returns that same instance. Other modes ignore the input and mark the
        // observer as streaming.
        if (mode == 2) {
            Context context = (Context) target;
            CameraX cameraX = (CameraX) o;
            // INSTANCE is a shared static object, so these writes are seen by every other user of
            // it.
            ProcessCameraProvider provider = ProcessCameraProvider.INSTANCE;
            provider.cameraX = cameraX;
            // The application context is stored rather than the passed context, so the provider
            // does not hold on to an activity.
            provider.context = ContextUtil.getApplicationContext(context);
            return provider;
        }
        StreamStateObserver observer = (StreamStateObserver) target;
        observer.updateState(PreviewView.StreamState.STREAMING);
        return null;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {

        // Response code 0 is the Billing Library's OK code. Any other code leaves the manager
        // untouched.
        int responseCode = result.getResponseCode();
        BillingManager manager = (BillingManager) target;
        Objects.requireNonNull(manager);
        if (responseCode == 0) {
            // The flag is set before an ActionRunnable with mode 4 is posted. That runnable runs
            // later, on the thread of the manager's main handler.
            manager.purchasesRestored = true;
            manager.mainHandler.post(new ActionRunnable(manager, 4));
        }
    }

    // A lost connection is left alone: the dialog connects again the next time it opens.
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public Object execute() {
        // The synchronization guard invokes this. The event store task's result is returned
        // unchanged as the critical section's result.
        return ((EventStoreTask) target).execute();
    }


    /**
     * Not part of any of the interfaces. It is called directly to have the splash activity start
     * the scanner.
     */
    public void openMainScreen() {
        SplashActivity splashActivity = (SplashActivity) target;
        splashActivity.startScanner();
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm form) {
        // Shows the loaded form over the helper's activity. Dismissal goes to a no-op listener, so
        // nothing here reacts to the user's choice.
        form.show(((ConsentFormHelper) this.target).activity, ConsentNoOpListener.INSTANCE);
    }
}

/*
 * Context-available hook that brings up the owning activity's appcompat delegate, running its
 * three calls in a fixed order.
 */
package app.delegate;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class ContextListener implements OnContextAvailableListener {
    public final AppCompatActivity owner;

    public ContextListener(AppCompatActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable() {
        // installViewFactory runs first, then the "androidx:appcompat" call, and onCreate last.
        AppCompatDelegate delegate = owner.getDelegate();
        delegate.installViewFactory();
        // The restored bundle this returns is discarded; the call only consumes the registry's
        // entry for that key before the delegate's onCreate runs.
        owner.mSavedStateRegistryController.mRegistry.consumeRestoredStateForKey("androidx:appcompat");
        delegate.onCreate();
    }
}

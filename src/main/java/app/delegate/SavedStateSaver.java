/*
 * Saved-state provider for the owning activity; each saveState call fetches the activity's
 * delegate and returns a new, empty Bundle.
 */
package app.delegate;

import android.os.Bundle;

public final class SavedStateSaver implements androidx.savedstate.SavedStateRegistry.SavedStateProvider {
    public final androidx.appcompat.app.AppCompatActivity owner;

    public SavedStateSaver(androidx.appcompat.app.AppCompatActivity owner) {
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        Bundle outState = new Bundle();
        owner.getDelegate();
        return outState;
    }
}

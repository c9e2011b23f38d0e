package app.delegate;

import android.os.Bundle;

public final class SavedStateSaver implements androidx.savedstate.a_2.b_2 {
    public final CompatHost owner;

    public SavedStateSaver(CompatHost owner) {
        this.owner = owner;
    }

    @Override
    public final Bundle a() {
        // Always returns an empty bundle; the delegate lookup puts nothing in it.
        Bundle outState = new Bundle();
        owner.getDelegate();
        return outState;
    }
}

// Compile-only stand-in for Firebase Remote Config's activate continuation, built by ActionDispatcher.then kind 7.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class ActivateContinuation implements Continuation {

    public ActivateContinuation(Object config, Task first, Task activated) {
    }

    @Override
    public Object then(Task task) {
        return null;
    }
}

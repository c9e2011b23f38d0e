// Compile-only stand-in for Firebase Remote Config's activate continuation, built by ActionDispatcher.then kind 7.
package j0;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class c_2 implements Continuation {

    public c_2(Object config, Task first, Task activated) {
    }

    @Override
    public Object then(Task task) {
        return null;
    }
}

// Compile-only stand-in for Crashlytics' Utils executors, named by ActionDispatcher.then(Task).
package u5;

import java.util.concurrent.ExecutorService;

public class m0 {
    public static ExecutorService a;
}

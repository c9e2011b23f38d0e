// Compile-only stand-in for DataTransport's SynchronizationGuard, named by ListenerAdapter.call.
package sync;

public interface SyncGuard {

    interface Section {
        Object call();
    }
}

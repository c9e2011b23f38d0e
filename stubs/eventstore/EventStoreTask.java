// Compile-only stand-in for a DataTransport event-store work item, named by ListenerAdapter.execute and ActionDispatcher.execute.
package eventstore;

public interface EventStoreTask {
    Object execute();
}

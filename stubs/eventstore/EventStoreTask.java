// Compile-only stand-in for a DataTransport event-store work item, named by ListenerAdapter.execute.
package eventstore;

public interface EventStoreTask {
    Object execute();
}

// Compile-only stand-in for DataTransport's SynchronizationGuard, named by ActionDispatcher.c.
package v3;

public class a_2 {
    public interface a_3 {
        Object c();
    }
}

// Compile-only stand-in for a DataTransport critical-section body, named by ActionDispatcher.c.
package u3;

public interface d_2 {
    Object a();
}

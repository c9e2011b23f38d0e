// Compile-only stand-in for a library callback interface that ActionDispatcher lists; it declares nothing.
package app.callbacks;

public class x0_2 {
    public interface a_2 {
    }
}

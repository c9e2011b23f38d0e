// Compile-only stand-in for a library callback interface that MultiCallback lists; it declares nothing.
package shared;

public interface ResultListener {
}

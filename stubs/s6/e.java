// Compile-only stand-in for Firebase Remote Config's ConfigContainer, named by ActionDispatcher.then.
package s6;

public class e {
}

// Compile-only stand-in for a Firebase analytics listener holder, named by ActionDispatcher.a(Bundle).
package q5;

public class a_2 {
    public s5.a_2 a;
}

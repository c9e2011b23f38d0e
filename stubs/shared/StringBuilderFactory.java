// Compile-only stand-in for an inlined StringBuilder helper, named by MultiCallback's Crashlytics report branch.
package shared;

public class StringBuilderFactory {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}

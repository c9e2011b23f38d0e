// Compile-only stand-in for a Crashlytics breadcrumb, named by ListenerAdapter.handle.
package breadcrumbs;

public class Breadcrumb {
}

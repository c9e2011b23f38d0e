// Compile-only stand-in for Crashlytics' BreadcrumbHandler, named by ListenerAdapter.handle.
package breadcrumbs;

public interface BreadcrumbHandler {
    void handle(Breadcrumb breadcrumb);
}

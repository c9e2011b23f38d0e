// Compile-only stand-in for Crashlytics' DisabledBreadcrumbSource handler, named by ListenerAdapter.handle.
package breadcrumbs;

public class PlaceholderHandler implements BreadcrumbHandler {
    @Override
    public void handle(Breadcrumb breadcrumb) {
    }
}

// Compile-only stand-in for Crashlytics' AnalyticsDeferredProxy, named by ListenerAdapter.handle.
package analytics;

import java.util.List;

import breadcrumbs.Breadcrumb;
import breadcrumbs.BreadcrumbHandler;

public class BreadcrumbRelay {
    public BreadcrumbHandler handler;
    public List<Breadcrumb> pending;
}

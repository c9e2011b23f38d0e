// Compile-only stand-in for Crashlytics' CrashlyticsReportWithSessionId, named by MultiCallback.then mode 7.
package crash.report;

import java.io.File;

public interface SessionReport {
    String getSessionId();

    File getFile();
}

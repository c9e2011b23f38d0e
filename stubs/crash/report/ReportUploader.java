// Compile-only stand-in for Crashlytics' DataTransportCrashlyticsReportSender, named by MultiCallback.then mode 7.
package crash.report;

public class ReportUploader {
}

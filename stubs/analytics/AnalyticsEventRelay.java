// Compile-only stand-in for a Firebase analytics listener holder, named by ActionDispatcher.onEvent.
package analytics;

public class AnalyticsEventRelay {
    public AnalyticsEventListener listener;
}

// Compile-only stand-in for a Firebase analytics event listener, named by ActionDispatcher.onEvent.
package analytics;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(Bundle params);
}

// Compile-only stand-in for DataTransport's SQLiteEventStore, named by MultiCallback's event-store branches.
package eventstore;

import com.google.android.datatransport.runtime.time.Clock;

public class EventStore {
    public Clock clock;

    public interface DatabaseFunction {
        Object apply(Object o);
    }

    public static class Metadata {
        public Metadata(String key, String value) {
        }
    }
}

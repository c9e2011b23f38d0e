// Compile-only stand-in for DataTransport's SQLiteEventStore, named by MultiCallback's event-store branches.
package eventstore;

import encoding.PayloadEncoding;

public class EventStore {
    public static PayloadEncoding DEFAULT_ENCODING;
    public Clock clock;

    public interface Clock {
        long getTime();
    }

    public interface DatabaseFunction {
        Object apply(Object o);
    }

    public static class Metadata {
        public Metadata(String key, String value) {
        }
    }
}

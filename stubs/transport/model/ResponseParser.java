// Compile-only stand-in for DataTransport's LogResponse parser, named by MultiCallback mode 3.
package transport.model;

import java.io.IOException;
import java.io.Reader;

public class ResponseParser {
    public static Object parse(Reader reader) throws IOException {
        return null;
    }
}

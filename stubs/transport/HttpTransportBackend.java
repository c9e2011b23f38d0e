// Compile-only stand-in for DataTransport's CctTransportBackend, named by MultiCallback mode 3.
package transport;

import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

public class HttpTransportBackend {
    public int readTimeout;
    public DataEncoder encoder;

    public static class Request {
        public URL url;
        public String apiKey;
        public Object body;
    }

    public static class Response {
        /**
         * Keeps none of its arguments, unlike DataTransport's response, which stores the status,
         * redirect and wait.
         */
        public Response(int status, URL redirect, long waitMillis) {
        }
    }
}

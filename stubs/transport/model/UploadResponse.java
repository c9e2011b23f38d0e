// Compile-only stand-in for DataTransport's LogResponse, named by MultiCallback mode 3.
package transport.model;

public class UploadResponse {
    public long waitMillis;
}

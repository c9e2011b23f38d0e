// Compile-only stand-in for DataTransport's Encoding, named by MultiCallback's event-store branches.
package encoding;

public class PayloadEncoding {
}

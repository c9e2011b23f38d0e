// Compile-only stand-in for a Firebase analytics event listener, named by ActionDispatcher.a(Bundle).
package s5;

import android.os.Bundle;

public interface a_2 {
    void a(Bundle bundle);
}

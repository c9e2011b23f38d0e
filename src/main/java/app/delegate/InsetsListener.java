/*
 * Insets listener that lets the delegate's status guard rewrite the top system-window inset.
 * updateStatusGuard returns the top value to use. When that differs from the incoming top, a copy
 * of the insets is built with only the top changed, and the view's default inset handling then
 * runs on the result.
 */
package app.delegate;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final AppCompatDelegateImpl delegate;

    public InsetsListener(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getSystemWindowInsetTop();
        int newTop = delegate.updateStatusGuard(insets);
        // If the guard keeps the same top, the original insets pass through without being rebuilt.
        if (top != newTop) {
            int left = insets.getSystemWindowInsetLeft();
            int right = insets.getSystemWindowInsetRight();
            int bottom = insets.getSystemWindowInsetBottom();
            WindowInsetsCompat.BuilderImpl builder;
            // The builder class is chosen by API level: 30 and up, 29, else the 20 variant. Each
            // starts from the incoming insets, so only the system-window values are replaced.
            // Example: incoming (0, 80, 0, 48) with a guard result of 0 becomes (0, 0, 0, 48).
            if (Build.VERSION.SDK_INT >= 30) {
                builder = new WindowInsetsCompat.BuilderImpl30(insets);
            } else if (Build.VERSION.SDK_INT >= 29) {
                builder = new WindowInsetsCompat.BuilderImpl29(insets);
            } else {
                builder = new WindowInsetsCompat.BuilderImpl20(insets);
            }
            builder.setSystemWindowInsets(Insets.of(left, newTop, right, bottom));
            insets = builder.build();
        }
        return ViewCompat.onApplyWindowInsets(view, insets);
    }
}

package app.delegate;

import android.os.Build;
import android.view.View;

import k1.e0_2;
import k1.x_2;

public final class InsetsListener implements k1.n_2 {
    public final WindowDelegate delegate;

    public InsetsListener(WindowDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final e0_2 a(View view, e0_2 insets) {
        int top = insets.g();
        int newTop = delegate.computeTopInset(insets);
        // Insets are rebuilt only when the delegate wants a different top. The left, right and
        // bottom values are kept as they were.
        if (top != newTop) {
            int left = insets.e();
            int right = insets.f();
            int bottom = insets.d();
            e0_2.e builder;
            // The builder is picked by API level: 30 and up, 29, or older.
            if (Build.VERSION.SDK_INT >= 30) {
                builder = new e0_2.d_2(insets);
            } else if (Build.VERSION.SDK_INT >= 29) {
                builder = new e0_2.c_2(insets);
            } else {
                builder = new e0_2.b_2(insets);
            }
            builder.d(d1.b_2.b(left, newTop, right, bottom));
            insets = builder.b();
        }
        // The original or adjusted insets are handed on with the view.
        return x_2.p(view, insets);
    }
}

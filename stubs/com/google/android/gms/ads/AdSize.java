// Stand-in for AdMob's com.google.android.gms.ads.AdSize. The anchored adaptive banner gets a real
// height, as the SDK sizes it: width/6.4 dp, at least 50 dp, at most 90 dp and 15% of the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private final int height;

    /**
     * The width is dropped here; AdMob's AdSize keeps it for getWidth.
     */
    public AdSize(int width, int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int height = Math.round(width / 6.4f);
        height = Math.max(50, Math.min(height, Math.min(90, Math.round(screenHeightDp * 0.15f))));
        return new AdSize(width, height);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}

// Stand-in for AdMob's com.google.android.gms.ads.MobileAds: initialising does nothing (no ad ever loads).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * The listener is never called here, unlike AdMob, which calls it once initialisation
     * completes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}

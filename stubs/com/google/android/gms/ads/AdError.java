// Stand-in for AdMob's com.google.android.gms.ads.AdError.
package com.google.android.gms.ads;

public class AdError {
    /**
     * The arguments are dropped here; AdMob's AdError keeps them for getCode, getMessage and
     * getDomain.
     */
    public AdError(int code, String message, String domain) {
    }
}

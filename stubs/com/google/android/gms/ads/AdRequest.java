// Stand-in for AdMob's com.google.android.gms.ads.AdRequest (+Builder).
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

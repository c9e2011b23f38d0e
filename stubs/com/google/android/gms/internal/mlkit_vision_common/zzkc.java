// Compile-only stand-in for ML Kit's internal logger lookup, named by the InputImage.fromMediaImage
// body that ScannerCallbacks inlines.
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzkc {
    public static zzkc zzb(String name) {
        return new zzkc();
    }
}

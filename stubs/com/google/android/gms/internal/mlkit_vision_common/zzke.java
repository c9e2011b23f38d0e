// Compile-only stand-in for ML Kit's internal input-image logging, named by the
// InputImage.fromMediaImage body that ScannerCallbacks inlines; it logs nothing.
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzke {
    public static void zza(zzkc logger, int format, int source, long startMs, int height, int width, int byteCount, int rotation) {
    }
}

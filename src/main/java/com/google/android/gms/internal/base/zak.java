package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import cache.BoundedCache;

public final class zak extends BoundedCache<Object, Drawable> {
    public zak() {
        // Passes a fixed bound of 10 entries to BoundedCache.
        super(10);
    }
}

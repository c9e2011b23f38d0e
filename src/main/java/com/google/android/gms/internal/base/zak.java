package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

public final class zak extends LruCache<Object, Drawable> {
    public zak() {
        // Passes a fixed bound of 10 entries to LruCache.
        super(10);
    }
}

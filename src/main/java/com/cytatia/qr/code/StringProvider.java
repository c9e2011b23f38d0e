/*
 * Callback interface that maps an adapter position to a display label.
 */
package com.cytatia.qr.code;

/**
 * Gives the label FastScroller shows for a list position.
 */
public interface StringProvider {
    String getString(int position);
}

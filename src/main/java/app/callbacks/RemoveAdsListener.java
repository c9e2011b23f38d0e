/*
 * Holds the screen that opened the dialog in owner, so code that holds this listener can reach
 * that screen; the class adds no methods of its own.
 */
package app.callbacks;

import app.history.RemoveAdsDialog;

/**
 * Ties a RemoveAdsDialog to the settings screen that opened it (owner), so the dialog can hide the
 * screen's remove-ads button after a purchase. Mode 8 is the only one built.
 */
public final class RemoveAdsListener implements RemoveAdsDialog.Listener {
    public final Object owner;
    public final int mode;

    public RemoveAdsListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }
}

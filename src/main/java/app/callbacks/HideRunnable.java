/*
 * Delayed UI actions: clears the focus mark on a frame overlay, or dismisses a rating dialog.
 */
package app.callbacks;

import app.widget.FrameOverlayView;

import ratedialog.RatingDialog;

/**
 * A Runnable serving two posts: mode 6 ends the focus mark of a
 * FrameOverlayView, mode 7 closes a RatingDialog after its send animation.
 */
public final class HideRunnable implements Runnable {
    public final Object target;
    public final int mode;

    public HideRunnable(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 6:
                FrameOverlayView frameView = (FrameOverlayView) target;
                frameView.focusing = false;
                // Clearing the flag alone leaves the mark drawn until the next redraw, so
                // invalidate() asks for one.
                frameView.invalidate();
                break;
            // Any mode other than 6 treats target as a RatingDialog.
            default:
                ((RatingDialog) target).dismiss();
                break;
        }
    }
}

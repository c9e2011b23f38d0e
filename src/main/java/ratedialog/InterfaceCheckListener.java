/*
 * Listens on the interface feedback checkbox and makes the rating dialog recompute its submit
 * button state on every toggle.
 */
package ratedialog;

import android.widget.CompoundButton;

public final class InterfaceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RatingDialog dialog;

    public InterfaceCheckListener(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.dialog.refreshSubmitState();
    }
}

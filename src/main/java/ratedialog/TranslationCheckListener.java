package ratedialog;

import android.widget.CompoundButton;

public final class TranslationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RatingDialog dialog;

    public TranslationCheckListener(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Any change to the translation box, checked or unchecked, recomputes the submit state.
        this.dialog.refreshSubmitState();
    }
}

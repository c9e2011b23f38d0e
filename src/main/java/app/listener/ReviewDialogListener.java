/*
 * Reacts to checkbox changes. Modes 0 and 2 store the "add_text_to_barcode" flag both in the
 * activity field and in the preferences, then refresh the caption controls and render again. Mode
 * 1 only asks the rating dialog to recheck its submit state. Each cast depends on mode matching
 * the type of target.
 */
package app.listener;

import android.widget.CompoundButton;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.save.GenerateQRActivity;
import com.cytatia.qr.code.save.SaveBarcode;

import ratedialog.RatingDialog;

/**
 * Checked-change listener; mode picks the branch and the type of target: 0 the "add text" box of
 * GenerateQRActivity, 1 a reason box of the rating dialog, 2 the "add text" box of SaveBarcode.
 */
public final class ReviewDialogListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int mode;

    public ReviewDialogListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                GenerateQRActivity activity = (GenerateQRActivity) target;
                activity.addTextToBarcode = isChecked;
                // Both screens write the same preference key, so the choice is shared between
                // them.
                AppPreferences.getInstance(activity).edit().putBoolean("add_text_to_barcode", isChecked).apply();
                activity.updateTextControls();
                activity.requestBarcode(GenerateQRActivity.ACTION_RENDER);
                break;
            }
            case 1:
                ((RatingDialog) target).refreshSubmitState();
                break;
            // Every mode above 1 treats the target as a SaveBarcode.
            default: {
                SaveBarcode activity = (SaveBarcode) target;
                activity.addTextToBarcode = isChecked;
                AppPreferences.getInstance(activity).edit().putBoolean("add_text_to_barcode", isChecked).apply();
                activity.textEdit.setEnabled(isChecked);
                // While the box is unchecked, the caption field and its icon are dimmed to 0.3
                // alpha. They return to full opacity when it is checked again.
                activity.textEdit.setAlpha(isChecked ? 1f : 0.3f);
                activity.textImage.setAlpha(isChecked ? 1f : 0.3f);
                activity.startSave(3);
                break;
            }
        }
    }
}

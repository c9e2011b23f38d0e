/*
 * A generic confirm bottom sheet. The caller sets title, message, the button labels and icons,
 * showAgain and listener before it is shown, and onCreateDialog copies them into the layout using
 * colours from AppPreferences. Cancel and OK clicks go to ItemClickListener and
 * DialogClickListener with codes 4 and 5. The Listener methods take the checkbox, so the optional
 * "again" choice can be read.
 */
package app.history;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.customview.ButtonIcon;

import app.dialog.DialogClickListener;
import app.dialog.ItemClickListener;

public class DefaultBottomSheetDialog extends BottomSheetDialogFragment {

    public BottomSheetDialog dialog;
    public AppCompatCheckBox againCheckBox;

    public String title;
    public String message;

    public String cancelText;
    public int cancelIcon;

    public String okText;
    public int okIcon;

    public boolean showAgain = false;

    public Listener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        dialog = new BottomSheetDialog(context, R.style.Theme_BottomDialog);
        // This must run before setContentView, because requesting a window feature after the
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_default);

        AppPreferences prefs = AppPreferences.getInstance(context);
        ((CardView) dialog.findViewById(R.id.background)).setCardBackgroundColor(prefs.getColorBackground());

        TextView text = dialog.findViewById(R.id.title);
        // title and message are read only here, so setting them after the dialog is created has no
        // effect.
        text.setText(title);
        text.setTextColor(prefs.getColorText());

        text = dialog.findViewById(R.id.message);
        text.setText(message);
        text.setTextColor(prefs.getColorText());

		ButtonIcon button = dialog.findViewById(R.id.button_cancel);
		button.setTitle(cancelText);
		button.setIcon(cancelIcon);
		button.setOnClickListener(new ItemClickListener(this, 4));

		button = dialog.findViewById(R.id.button_ok);
		button.setTitle(okText);
		button.setIcon(okIcon);
		button.setOnClickListener(new DialogClickListener(this, 5));

        againCheckBox = dialog.findViewById(R.id.checkbox_again);
		againCheckBox.setTextColor(prefs.getColorText());
        // The checked state uses the accent colour. The empty state set matches every other state,
        // so it must stay last or it would hide the checked entry.
        ColorStateList colorStateList = new ColorStateList(
            new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
			new int[]{prefs.getColorAccent(), prefs.getColorUnselected()}
        );
        againCheckBox.setButtonTintList(colorStateList);
        // showAgain is false by default, and then the checkbox keeps the visibility the layout
        // declares.
        if (showAgain) {
			againCheckBox.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    public interface Listener {

        void onOk(AppCompatCheckBox again);

        void onCancel(AppCompatCheckBox again);

    }

}

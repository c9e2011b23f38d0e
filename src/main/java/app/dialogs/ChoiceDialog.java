/*
 * Shows a colour field made of a gradient with a picker view layered on it, plus a preview card,
 * and both start at initialColor. The views are built in onCreate, not in the constructor, so
 * colorView and previewCard stay null until the dialog is first shown. Cancel and OK go through
 * DialogClickListener in modes 0 and 4.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import app.dialog.DialogClickListener;
import app.widget.GradientView;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.customview.ColorPickerView;

/**
 * Custom colour dialog: a touch on the colour field picks the colour under it, shown on the
 * preview card. OK (DialogClickListener 4) hands it to callback.
 */
public final class ChoiceDialog extends Dialog implements ColorPickerView.OnColorChangedListener {
    public final OnChoiceListener callback;
    public final int initialColor;
    public ColorPickerView colorView;
    public CardView previewCard;

    public ChoiceDialog(Context context, int initialColor, OnChoiceListener callback) {
        super(context, R.style.Theme_Dialog_width_80);
        this.initialColor = initialColor;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_color_picker);
        ((CardView) findViewById(R.id.background)).setCardBackgroundColor(AppPreferences.getInstance(getContext()).getColorBackground());

        // GradientView and ColorPickerView have only code constructors; the picker lies on top of
        // the gradient it samples.
        FrameLayout content = findViewById(R.id.content_picker);
        GradientView gradientView = new GradientView(getContext());
        colorView = new ColorPickerView(getContext());
        content.addView(gradientView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The order of adding matters: FrameLayout stacks later children above earlier ones, so
        // swapping these two lines would put the gradient over the picker.
        content.addView(colorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        colorView.setColorView(gradientView);
        colorView.setOnChangedColor(this);
        // setColor comes after the gradient link and the listener are set, so the initial colour
        // is applied to a fully wired picker.
        colorView.setColor(initialColor);

        previewCard = findViewById(R.id.preview);
        // The preview card is coloured here directly, so it shows initialColor from the start.
        previewCard.setCardBackgroundColor(initialColor);

        findViewById(R.id.button_cancel).setOnClickListener(new DialogClickListener(this, 0));
        findViewById(R.id.button_ok).setOnClickListener(new DialogClickListener(this, 4));
    }

    public interface OnChoiceListener {
        void onColorSelected(int color);
    }
}

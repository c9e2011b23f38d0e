/*
 * Every path that changes a colour stores the choice in AppPreferences, puts it into
 * activity.colorSettings, and then requests ACTION_RENDER so the preview follows the pick. Preset
 * swatches are applied through copyColor; custom colours are built as a new type-3 ContentItem.
 */
package app.listener;

import app.callbacks.MultiCallback;
import app.dialogs.ChoiceDialog;
import app.util.ContentItem;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.customview.PickerColorHorizontal;
import com.cytatia.qr.code.save.GenerateQRActivity;

/**
 * Bar (which 1) or caption (which 0) colour picker of GenerateQRActivity. A preset is used at
 * once; the custom swatch opens the colour dialog, whose pick comes back to onColorSelected(int)
 * for the bars and to MultiCallback for the caption.
 */
public final class ColorPickListener implements PickerColorHorizontal.Listener, ChoiceDialog.OnChoiceListener {
    public final GenerateQRActivity activity;
    public final int which;

    public ColorPickListener(GenerateQRActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onColorSelected(int position, ContentItem item) {
        if (item.type == 3) {
            // The caption's custom pick goes to MultiCallback with 15 instead of this object,
            // because onColorSelected(int) below only writes the bar settings.
            ChoiceDialog.OnChoiceListener callback = which == 1 ? this : new MultiCallback(activity, 15);
            new ChoiceDialog(activity, item.color, callback).show();
            return;
        }
        // Any value of which other than 1 is treated as the caption.
        if (which == 1) {
            AppPreferences.getInstance(activity).edit().putInt("curent_color_create_dot", position).apply();
            activity.colorSettings.bars = activity.copyColor(item);
        } else {
            AppPreferences.getInstance(activity).edit().putInt("curent_color_create_text", position).apply();
            activity.colorSettings.text = activity.copyColor(item);
        }
        activity.requestBarcode(GenerateQRActivity.ACTION_RENDER);
    }

    /**
     * Custom bar colour from the colour dialog.
     */
    @Override
    public void onColorSelected(int color) {
        // Like the background picker, a custom bar colour is saved together with position 0. The
        // picker's custom swatch is updated to show the new colour.
        AppPreferences.getInstance(activity).edit().putInt("color_create_dot", color)
                .putInt("curent_color_create_dot", 0).apply();
        activity.dotColorPicker.setCustomColor(color);
        activity.colorSettings.bars = new ContentItem(3, color);
        activity.requestBarcode(GenerateQRActivity.ACTION_RENDER);
    }
}

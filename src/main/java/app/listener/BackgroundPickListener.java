/*
 * Handles picks on the background colour row of GenerateQRActivity. A preset swatch stores its
 * position and becomes the background at once. The custom swatch (type 3) opens a ChoiceDialog,
 * which reports back to the int overload with this object as its listener. Both paths end by
 * asking the activity to render again.
 */
package app.listener;

import app.dialogs.ChoiceDialog;
import app.util.ContentItem;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.customview.PickerColorHorizontal;
import com.cytatia.qr.code.save.GenerateQRActivity;

/**
 * Background colour picker of GenerateQRActivity; the custom swatch opens the colour dialog.
 */
public final class BackgroundPickListener implements PickerColorHorizontal.Listener, ChoiceDialog.OnChoiceListener {
    public final GenerateQRActivity activity;

    public BackgroundPickListener(GenerateQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int position, ContentItem item) {
        if (item.type == 3) {
            new ChoiceDialog(activity, item.color, this).show();
            return;
        }
        AppPreferences.getInstance(activity).edit().putInt("curent_color_create_background", position).apply();
        activity.colorSettings.background = activity.copyColor(item);
        activity.requestBarcode(GenerateQRActivity.ACTION_RENDER);
    }

    @Override
    public void onColorSelected(int color) {
        // A custom pick stores the colour and also records position 0 as the current background
        // choice.
        AppPreferences.getInstance(activity).edit().putInt("color_create_background", color)
                .putInt("curent_color_create_background", 0).apply();
        activity.backgroundColorPicker.setCustomColor(color);
        activity.colorSettings.background = new ContentItem(3, color);
        activity.requestBarcode(GenerateQRActivity.ACTION_RENDER);
    }
}

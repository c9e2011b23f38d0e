/*
 * Routes edits from four text fields into the save screens. afterTextChanged copies the text into
 * the target field that mode selects, then starts a new render or save pass. The size modes run
 * the text through parseSize first. The other two hooks are empty because only the final text is
 * used.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.BarcodeConfig;

import com.cytatia.qr.code.save.GenerateQRActivity;
import com.cytatia.qr.code.save.SaveBarcode;

/**
 * Text watcher of the save screens; mode picks the field: 0 the caption of GenerateQRActivity,
 * 1 the caption, 2 the width and 3 the height of SaveBarcode. Every change renders again.
 */
public final class BarcodeTextWatcher implements TextWatcher {
    public final Object target;
    public final int mode;

    public BarcodeTextWatcher(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: {
                // In mode 0 the target must be a GenerateQRActivity; any other type throws
                // ClassCastException.
                GenerateQRActivity activity = (GenerateQRActivity) target;
                activity.text = s.toString();
                activity.requestBarcode(GenerateQRActivity.ACTION_RENDER);
                break;
            }
            case 1: {
                SaveBarcode activity = (SaveBarcode) target;
                activity.shortText = s.toString();
                activity.startSave(3);
                break;
            }
            // Every mode other than 0 and 1 lands here. Mode 2 sets the width, and every other
            // mode sets the height.
            default: {
                SaveBarcode activity = (SaveBarcode) target;
                // An empty or unusable size falls back to the format's default.
                BarcodeConfig defaults = new BarcodeConfig(activity.format);
                // For example, " 512 " gives 512. "5000" and "abc" give 0, and "-3" gives -3. The
                // last three all fail the size > 0 test, so the format's default width or height
                // is used instead.
                int size = parseSize(s.toString());
                if (mode == 2) {
                    activity.sizeCalculator.width = size > 0 ? size : defaults.width;
                } else {
                    activity.sizeCalculator.height = size > 0 ? size : defaults.height;
                }
                activity.startSave(3);
                break;
            }
        }
    }

    /**
     * Surrounding whitespace is trimmed before parsing. Text that is not an int, or a value above
     * 4096, returns 0. Zero and negative numbers come back unchanged, and the callers treat any
     * value that is not above 0 as unusable.
     */
    public static int parseSize(String text) {
        try {
            int size = Integer.parseInt(text.trim());
            return size <= 4096 ? size : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

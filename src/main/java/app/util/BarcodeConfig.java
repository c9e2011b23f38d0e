/*
 * Sizes a barcode image from the screen width and a format name: the width is 80 percent of the
 * screen width but at least 600 px, and the height starts equal to the width and is then cut for
 * linear and PDF 417 formats.
 */
package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Objects;

/**
 * Image size for a barcode whose format name is stored in format.
 */
public final class BarcodeConfig {
    public String format;
    public int height;
    public int margin;
    public int width;

    public BarcodeConfig(String format) {
        this.format = format;
        float width_scale_percent = 0.8f;
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        this.width = (int) (displayMetrics.widthPixels * width_scale_percent);
        if (this.width < 600) {
            this.width = 600;
        }
        this.height = this.width;
        // The margin is taken from the square height before the format adjusts it, so a 1080 px
        // screen gives 864 × 864 with margin 86, and a linear format then gives a height of 259.
        this.margin = (int) (this.height * 0.1f);
        updateHeightForFormat(this.format);
    }

    /**
     * A null format throws NullPointerException, and any name not listed leaves the height
     * unchanged.
     */
    public final void updateHeightForFormat(String format) {
        Objects.requireNonNull(format);

        // Linear formats and PDF 417 get a wide, flat image
        switch (format) {
            case "UPC A":
            case "EAN 13":
            case "EAN 8":
            case "UPC E":
            case "ITF":
            case "PDF 417":
            case "Code 128":
            case "Code 93":
            case "Code 39":
            case "Codabar":
                this.height = (int) (this.width * 0.3f);
                break;
            default:

        }
    }
}

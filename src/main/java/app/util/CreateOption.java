/*
 * Immutable value holder: all four fields are final and are set only in the constructor.
 */
package app.util;

/**
 * One row of the create list: its icon, title, the barcode format to make ("QR code" or a format
 * name) and the content kind ("uri", "tel"... or "number" for the formats).
 */
public final class CreateOption {
    public final int icon;
    public final String title;
    public final String barcodeFormat;
    public final String type;

    public CreateOption(int icon, String title, String barcodeFormat, String type) {
        this.icon = icon;
        this.title = title;
        this.barcodeFormat = barcodeFormat;
        this.type = type;
    }
}

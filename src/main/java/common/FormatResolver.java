/*
 * Turns an ML Kit barcode format constant into the display name the app stores and shows for a
 * scan. Each of its thirteen names is one that format.FormatResolver maps back to a ZXing format,
 * so the two switches must stay in step when a format is added.
 */
package common;

import com.google.mlkit.vision.barcode.common.Barcode;

/** The display name of an ML Kit barcode format constant; these names are what the screens match on. */
public final class FormatResolver {

    public static String resolve(int format) {
        switch (format) {
            case Barcode.FORMAT_CODE_128:
                return "Code 128";
            case Barcode.FORMAT_CODE_39:
                return "Code 39";
            case Barcode.FORMAT_CODE_93:
                return "Code 93";
            case Barcode.FORMAT_CODABAR:
                return "Codabar";
            case Barcode.FORMAT_DATA_MATRIX:
                return "Data Matrix";
            case Barcode.FORMAT_EAN_13:
                return "EAN 13";
            case Barcode.FORMAT_EAN_8:
                return "EAN 8";
            case Barcode.FORMAT_ITF:
                return "ITF";
            case Barcode.FORMAT_QR_CODE:
                return "QR code";
            case Barcode.FORMAT_UPC_A:
                return "UPC A";
            case Barcode.FORMAT_UPC_E:
                return "UPC E";
            case Barcode.FORMAT_PDF417:
                return "PDF 417";
            case Barcode.FORMAT_AZTEC:
                return "Aztec";
            // Any constant not listed lands here, and "Unknown" has no case in
            // format.FormatResolver, so it maps back to null.
            default:
                return "Unknown";
        }
    }
}

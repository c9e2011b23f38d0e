/*
 * Turns a stored format name back into a ZXing BarcodeFormat, taking exactly the thirteen strings
 * that common.FormatResolver produces.
 */
package format;

import com.google.zxing.BarcodeFormat;

/**
 * Maps the format names used across the app ("QR code", "EAN 13", ...) to ZXing formats; an
 * unknown name gives null.
 */
public final class FormatResolver {

    public static BarcodeFormat resolve(String name) {
        // Needed because a switch on a null String throws NullPointerException rather than
        // reaching default.
        if (name == null) {
            return null;
        }
        // Matching is exact and case-sensitive: "QR code" resolves, but "QR Code" or "qrcode"
        // gives null.
        switch (name) {
            case "QR code":
                return BarcodeFormat.QR_CODE;
            case "EAN 13":
                return BarcodeFormat.EAN_13;
            case "EAN 8":
                return BarcodeFormat.EAN_8;
            case "UPC A":
                return BarcodeFormat.UPC_A;
            case "UPC E":
                return BarcodeFormat.UPC_E;
            case "Code 39":
                return BarcodeFormat.CODE_39;
            case "Code 93":
                return BarcodeFormat.CODE_93;
            case "Code 128":
                return BarcodeFormat.CODE_128;
            case "Codabar":
                return BarcodeFormat.CODABAR;
            case "ITF":
                return BarcodeFormat.ITF;
            case "Data Matrix":
                return BarcodeFormat.DATA_MATRIX;
            case "Aztec":
                return BarcodeFormat.AZTEC;
            case "PDF 417":
                return BarcodeFormat.PDF_417;
            default:
                // Reached by "Unknown", the fallback name from common.FormatResolver, as well as
                // by any other unmatched string.
                return null;
        }
    }
}

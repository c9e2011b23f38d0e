package common;

/** The display name of an ML Kit barcode format constant; these names are what the screens match on. */
public final class FormatResolver {

    public static String resolve(int format) {
        switch (format) {
            case 1:
                return "Code 128";
            case 2:
                return "Code 39";
            case 4:
                return "Code 93";
            case 8:
                return "Codabar";
            case 16:
                return "Data Matrix";
            case 32:
                return "EAN 13";
            case 64:
                return "EAN 8";
            case 128:
                return "ITF";
            case 256:
                return "QR code";
            case 512:
                return "UPC A";
            case 1024:
                return "UPC E";
            case 2048:
                return "PDF 417";
            case 4096:
                return "Aztec";
            default:
                return "Unknown";
        }
    }
}

/*
 * Adapts ZXing's Writer interface to a writer fixed at construction. Mode 5 hands every encode to
 * AztecWriter and any other mode to DataMatrixWriter, and a fresh writer is created per call, so
 * nothing is kept between encodes.
 */
package util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.util.Map;

/**
 * ZXing writer picked by mode: 5 Aztec, 6 Data Matrix.
 */
public final class BarcodeWriter implements Writer {
    public final int mode;

    public BarcodeWriter(int mode) {
        this.mode = mode;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // The four-argument form passes null hints, leaving the delegate to its defaults.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        switch (mode) {
            case 5:
                return new AztecWriter().encode(contents, format, width, height, hints);
            // Reached by every mode except 5, not only 6.
            default:
                return new DataMatrixWriter().encode(contents, format, width, height, hints);
        }
    }
}

/*
 * Writes a span of the clear text as 8-bit bytes, behind run headers that start with escape code
 * 31.
 */
package app.codec;

import com.google.zxing.aztec.encoder.Token;
import com.google.zxing.common.BitArray;

public final class LiteralRun extends Token {

    public final short start;
    public final short length;

    public LiteralRun(Token parent, int start, int length) {
        super(parent);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public final void appendTo(BitArray bitArray, byte[] clearText) {
        for (int i = 0; i < length; i++) {

            // run header: escape code followed by the run length
            if (i == 0 || i == 31 && length <= 62) {
                bitArray.appendBits(31, 5);
                if (length > 62) bitArray.appendBits(length - 31, 16);
                else if (i == 0) bitArray.appendBits(Math.min(length, 31), 5);
                else bitArray.appendBits(length - 31, 5);
            }
            bitArray.appendBits(clearText[start + i], 8);
        }
    }

    @Override
    public final String toString() {
        // The range is inclusive: start 5 and length 3 give <5::7>.
        return "<" + start + "::" + (start + length - 1) + ">";
    }
}

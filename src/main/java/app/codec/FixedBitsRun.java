/*
 * A token that writes one fixed value in a set number of bits and prints it as a zero-padded
 * binary string.
 */
package app.codec;

import com.google.zxing.aztec.encoder.Token;
import com.google.zxing.common.BitArray;

public final class FixedBitsRun extends Token {

    public final short value;
    public final short bitCount;

    public FixedBitsRun(Token parent, int value, int bitCount) {
        super(parent);
        this.value = (short) value;
        this.bitCount = (short) bitCount;
    }

    @Override
    public final void appendTo(BitArray bitArray, byte[] clearText) {
		// Appends the low bitCount bits of value, most significant bit first.
		bitArray.appendBits(value, bitCount);
    }

    @Override
    public final String toString() {
        int mask = (1 << bitCount) - 1;
        // The extra top bit keeps leading zeros: value 3 with bitCount 5 gives 100011, shown as
        // 00011.
        String s = Integer.toBinaryString((value & mask) | (mask + 1));
        return "<" + s.substring(1) + ">";
    }
}

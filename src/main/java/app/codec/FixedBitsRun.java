package app.codec;

import app.bits.BitWriter;

public final class FixedBitsRun extends Step {

    public final short offset;
    public final short bitCount;

    public FixedBitsRun(Step parent, int offset, int bitCount) {
        super(parent);
        this.offset = (short) offset;
        this.bitCount = (short) bitCount;
    }

    @Override
    public final void emit(BitWriter writer, byte[] clearText) {
		writer.write(offset, bitCount);
    }

    @Override
    public final String toString() {
        int mask = (1 << bitCount) - 1;
        // The extra top bit keeps leading zeros: offset 3 with bitCount 5 gives 100011, shown as
        // 00011.
        String s = Integer.toBinaryString((offset & mask) | (mask + 1));
        return "<" + s.substring(1) + ">";
    }
}

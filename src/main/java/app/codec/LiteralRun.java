package app.codec;

import app.bits.BitWriter;

public final class LiteralRun extends Step {

    public final short start;
    public final short length;

    public LiteralRun(Step parent, int start, int length) {
        super(parent);
        // Stored as shorts, so a start or length above 32767 wraps to negative.
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public final void emit(BitWriter writer, byte[] clearText) {
        for (int i = 0; i < length; i++) {

            // run header: escape code followed by the run length
            if (i == 0 || i == 31 && length <= 62) {
                writer.write(31, 5);
                // Example: length 40 writes 31,31, then 31 bytes, then 31,9 and the last 9 bytes.
                // Over 62, one 16-bit count of length-31 is used instead.
                if (length > 62) writer.write(length - 31, 16);
                else if (i == 0) writer.write(Math.min(length, 31), 5);
                else writer.write(length - 31, 5);
            }
            writer.write(clearText[start + i], 8);
        }
    }

    @Override
    public final String toString() {
        return "<" + start + "::" + (start + length - 1) + ">";
    }
}

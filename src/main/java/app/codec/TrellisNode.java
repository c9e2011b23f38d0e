/*
 * An immutable search state holding the token chain so far, the current mode, the length of an
 * open literal run and the total bits. withBits, withShift and withLiteral each return a new node
 * one step longer, with that step's cost added. withRun closes an open run into a LiteralRun, and
 * costsNoMore lets a caller drop a node that another node already matches.
 */
package app.codec;

import com.google.zxing.aztec.encoder.HighLevelEncoder;
import com.google.zxing.aztec.encoder.Token;

public final class TrellisNode {

    public final Token step;
    public final int type;
    public final int count;
    public final int bits;

    public static final TrellisNode START = new TrellisNode(Token.EMPTY, HighLevelEncoder.MODE_UPPER, 0, 0);

    public TrellisNode(Token step, int type, int count, int bits) {
        this.step = step;
        this.type = type;
        this.count = count;
        this.bits = bits;
    }

    public final TrellisNode withLiteral(int pos) {
        int bits = this.bits;
        Token step = this.step;
        int type = this.type;
        // Literals are coded only from mode 0. Each LATCH_TABLE entry packs the bit length in
        // its high 16 bits and the code in its low 16.
        if (type == HighLevelEncoder.MODE_PUNCT || type == HighLevelEncoder.MODE_DIGIT) {
            int costBits = HighLevelEncoder.LATCH_TABLE[type][HighLevelEncoder.MODE_UPPER];
            int transitionBits = costBits >> 16;
            step = new FixedBitsRun(step, costBits & 0xFFFF, transitionBits);
            bits += transitionBits;
            type = HighLevelEncoder.MODE_UPPER;
        }

        // Byte 1 and byte 32 each add a 10-bit header. Byte 63 adds 1 more bit, because one 21-bit
        // header then replaces the two 10-bit headers, which matches LiteralRun.
        int literalBits = count == 0 || count == 31 ? 18 : count == 62 ? 9 : 8;
        TrellisNode newNode = new TrellisNode(step, type, count + 1, bits + literalBits);
		// A run that reaches 2078 bytes is closed here. pos+1 is the index just past it, which is
		// what withRun expects.
		if (newNode.count == 2078) newNode = newNode.withRun(pos + 1);
		return newNode;
    }

    public final TrellisNode withRun(int pos) {
        if (count == 0) return this;
        // pos is just past the run, so the run starts count bytes earlier.
        LiteralRun literalRun = new LiteralRun(step, pos - count, count);
        return new TrellisNode(literalRun, type, 0, bits);
    }

    public final boolean costsNoMore(TrellisNode other) {
        int bits = this.bits;
        bits += (HighLevelEncoder.LATCH_TABLE[type][other.type] >> 16);

        // extra bits when this node would have to open a new literal run
        if (other.count > 0) {
            // The charge applies when this node has no open run, or has a longer run than other's.
            if (count == 0 || count > other.count) bits += 10;
        }
        return (bits <= other.bits);
    }

    public final TrellisNode withBits(int type, int value) {
        int bits = this.bits;
        Token step = this.step;
        if (type != this.type) {
            int costBits = HighLevelEncoder.LATCH_TABLE[this.type][type];
            int transitionBits = costBits >> 16;
            step = new FixedBitsRun(step, costBits & 0xFFFF, transitionBits);
            bits += transitionBits;
        }
        // Digit mode uses 4-bit codes and the other modes use 5.
        int dataBits = type == HighLevelEncoder.MODE_DIGIT ? 4 : 5;
        step = new FixedBitsRun(step, value, dataBits);
        return new TrellisNode(step, type, 0, bits + dataBits);
    }

    public final TrellisNode withShift(int type, int value) {
        Token step = this.step;
        // A shift codes one 5-bit value in another mode and leaves the node in its current mode.
        // The width of the shift code follows the current mode.
        int codeBits = this.type == HighLevelEncoder.MODE_DIGIT ? 4 : 5;
        int code = HighLevelEncoder.SHIFT_TABLE[this.type][type];
        step = new FixedBitsRun(step, code, codeBits);
        step = new FixedBitsRun(step, value, 5);
        return new TrellisNode(step, this.type, 0, bits + codeBits + 5);
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", HighLevelEncoder.MODE_NAMES[type], bits, count);
    }
}

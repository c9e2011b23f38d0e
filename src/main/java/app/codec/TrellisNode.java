package app.codec;

/**
 * One path state: the step chain so far, the current mode, the bytes in the open literal run, and
 * the total bits.
 */
public final class TrellisNode {

    public final Step step;
    public final int type;
    public final int count;
    public final int bits;

    public static final TrellisNode START = new TrellisNode(Step.ROOT, 0, 0, 0);

    public TrellisNode(Step step, int type, int count, int bits) {
        this.step = step;
        this.type = type;
        this.count = count;
        this.bits = bits;
    }

    public final TrellisNode withLiteral(int pos) {
        int bits = this.bits;
        Step step = this.step;
        int type = this.type;
        // Literals are coded only from mode 0. Each transitionCosts entry packs the bit length in
        // its high 16 bits and the code in its low 16.
        if (type == 4 || type == 2) {
            int costBits = CodecTables.transitionCosts[type][0];
            int transitionBits = costBits >> 16;
            step = new FixedBitsRun(step, costBits & 0xFFFF, transitionBits);
            bits += transitionBits;
            type = 0;
        }

        // A new run costs a 5+5 bit header plus 8. At 31 a second header starts. At 62 both
        // headers become one 21-bit header: 1 extra bit plus 8.
        int literalBits = count == 0 || count == 31 ? 18 : count == 62 ? 9 : 8;
        TrellisNode newNode = new TrellisNode(step, type, count + 1, bits + literalBits);
		// Runs are closed at 2078 bytes, ending just after pos.
		if (newNode.count == 2078) newNode = newNode.withRun(pos + 1);
		return newNode;
    }

    public final TrellisNode withRun(int pos) {
        if (count == 0) return this;
        // The open run covers the count bytes just before pos.
        LiteralRun literalRun = new LiteralRun(step, pos - count, count);
        return new TrellisNode(literalRun, type, 0, bits);
    }

    public final boolean costsNoMore(TrellisNode other) {
        int bits = this.bits;
        bits += (CodecTables.transitionCosts[type][other.type] >> 16);

        // extra bits when this node would have to open a new literal run
        if (other.count > 0) {
            // 10 bits is one 5-bit escape plus a 5-bit count.
            if (count == 0 || count > other.count) bits += 10;
        }
        return (bits <= other.bits);
    }

    public final TrellisNode withBits(int type, int value) {
        int bits = this.bits;
        Step step = this.step;
        if (type != this.type) {
            int costBits = CodecTables.transitionCosts[this.type][type];
            int transitionBits = costBits >> 16;
            step = new FixedBitsRun(step, costBits & 0xFFFF, transitionBits);
            bits += transitionBits;
        }
        // An open literal run is not closed here; count restarts at 0.
        int dataBits = type == 2 ? 4 : 5;
        step = new FixedBitsRun(step, value, dataBits);
        return new TrellisNode(step, type, 0, bits + dataBits);
    }

    public final TrellisNode withDistance(int distance, int actualDistance) {
        Step step = this.step;
        int codeBits = this.type == 2 ? 4 : 5;
        int code = CodecTables.codes[this.type][distance];
        step = new FixedBitsRun(step, code, codeBits);
        step = new FixedBitsRun(step, actualDistance, 5);
        return new TrellisNode(step, this.type, 0, bits + codeBits + 5);
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", CodecTables.modeNames[type], bits, count);
    }
}

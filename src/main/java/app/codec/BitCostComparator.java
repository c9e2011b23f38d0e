package app.codec;

import java.util.Comparator;

public final class BitCostComparator implements Comparator<TrellisNode> {

    @Override
    public final int compare(TrellisNode src, TrellisNode dst) {
        // Cheapest node first. The subtraction cannot overflow while both bit totals are
        // non-negative.
        return src.bits - dst.bits;
    }
}

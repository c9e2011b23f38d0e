/*
 * Orders trellis nodes by their accumulated bits, cheapest first.
 */
package app.codec;

import java.util.Comparator;

public final class BitCostComparator implements Comparator<TrellisNode> {

    @Override
    public final int compare(TrellisNode a, TrellisNode b) {
        return a.bits - b.bits;
    }
}

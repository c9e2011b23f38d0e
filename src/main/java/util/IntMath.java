/*
 * Sums its int arguments; none gives 0 and overflow wraps around.
 */
package util;

public final class IntMath {

    public static int sum(int... values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }
}

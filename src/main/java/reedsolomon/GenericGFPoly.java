/*
 * Represents a polynomial over a Galois field as coefficients running from the highest degree down
 * to the constant term. Leading zeros are removed, so the first coefficient is nonzero unless the
 * polynomial is zero. Addition and subtraction are the same XOR of aligned coefficients. Monomial
 * multiplication scales every term through the field and shifts it by appending zeros. toString
 * prints terms as powers of the field's generator, using its log table.
 */
package reedsolomon;

import com.google.zxing.common.reedsolomon.GenericGF;

public final class GenericGFPoly {
    public final GenericGF field;
    public final int[] coefficients;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            // Strip leading zero coefficients
            int i = 1;
            while (i < length && coefficients[i] == 0) {
                i++;
            }
            // All zeros collapse to the single-element zero polynomial; for example, {0,0,3,1}
            // becomes {3,1}, while {0,0} becomes {0}.
            if (i == length) {
                this.coefficients = new int[]{0};
                return;
            }
            int[] trimmed = new int[(length - i)];
            this.coefficients = trimmed;
            System.arraycopy(coefficients, i, trimmed, 0, trimmed.length);
            return;
        }
        this.coefficients = coefficients;
    }

    public final GenericGFPoly addOrSubtract(GenericGFPoly other) {
        if (this.field.equals(other.field)) {
            // Adding zero returns the other operand itself.
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            int[] larger = this.coefficients;
            int[] smaller = other.coefficients;
            if (larger.length <= smaller.length) {
                int[] temp = larger;
                larger = smaller;
                smaller = temp;
            }
            int[] sumDiff = new int[larger.length];
            // The larger array's extra high terms are copied as they are, and the rest are XORed
            // with the right-aligned smaller array; for example, {1,2,3} + {5,6} gives {1, 2^5,
            // 3^6} = {1,7,5}.
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sumDiff, 0, lengthDiff);
            for (int i = lengthDiff; i < larger.length; i++) {
                sumDiff[i] = smaller[i - lengthDiff] ^ larger[i];
            }
            return new GenericGFPoly(this.field, sumDiff);
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    public final int getCoefficient(int degree) {
        // Indexes from the end because degree 0 lives in the last slot; a degree at or beyond the
        // length throws ArrayIndexOutOfBoundsException.
        return coefficients[(coefficients.length - 1) - degree];
    }

    public final boolean isZero() {
        // Because of the trimming, a zero first coefficient means the whole polynomial is zero.
        return this.coefficients[0] == 0;
    }

    public final GenericGFPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.field.zero;
        } else {
            int length = this.coefficients.length;
            // The trailing degree slots stay zero, which multiplies by x^degree; for example,
            // {1,2} times 3x^2 gives {3·1, 3·2, 0, 0} using field products.
            int[] product = new int[(degree + length)];
            for (int i = 0; i < length; i++) {
                product[i] = this.field.multiply(this.coefficients[i], coefficient);
            }
            return new GenericGFPoly(this.field, product);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder((this.coefficients.length - 1) * 8);
        for (int degree = this.coefficients.length - 1; degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    sb.append(" - ");
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 on a nonconstant term is left out, so the term prints as x^2
                // rather than 1x^2.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // logTable maps a coefficient to its exponent of the generator a, so exponent
                    // 0 prints as 1 and exponent 1 as a.
                    int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        sb.append('1');
                    } else if (alphaPower == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}

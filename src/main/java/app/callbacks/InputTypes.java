/*
 * A single offset conversion, with no lookup table.
 */
package app.callbacks;

/**
 * The input codes stored in CountryInfo.inputType count from 1; typeOf gives the zero-based kind the
 * adapters switch on (1 text, 2 phone, 3 EAN 13, 4 URL, 5 email, 6 Codabar, 7 EAN 8/UPC E,
 * 8 UPC A, 9 Code 39/93, 10 Code 128, 11 ITF).
 */
public final class InputTypes {

    /**
     * Example: stored code 3 gives 2; there is no range check, so 0 gives -1.
     */
    public static int typeOf(int code) {
        return code - 1;
    }
}

/*
 * Builds flag emoji from two-letter codes by mapping each letter A to Z onto one of 26 consecutive
 * Unicode regional indicator symbols. A renderer shows two of these symbols side by side as a
 * flag. The symbols are computed once into static strings. letterToFlag picks one symbol per
 * letter, and codeToFlag joins the picks for both letters of a code.
 */
package app.util;

import androidx.annotation.NonNull;

public final class CountryFlags {
    /**
     * Code points rise by one per letter, from 0x1F1E6 for A to 0x1F1FF for Z. Each lies above
     * 0xFFFF, so each string holds a surrogate pair of two chars. Static initialization fills
     * these fields in declaration order before any method of the class can run.
     */
    public final static String flagA = codePointToString(0x1F1E6);
    public final static String flagB = codePointToString(0x1F1E7);
    public final static String flagC = codePointToString(0x1F1E8);
    public final static String flagD = codePointToString(0x1F1E9);
    public final static String flagE = codePointToString(0x1F1EA);
    public final static String flagF = codePointToString(0x1F1EB);
    public final static String flagG = codePointToString(0x1F1EC);
    public final static String flagH = codePointToString(0x1F1ED);
    public final static String flagI = codePointToString(0x1F1EE);
    public final static String flagJ = codePointToString(0x1F1EF);
    public final static String flagK = codePointToString(0x1F1F0);
    public final static String flagL = codePointToString(0x1F1F1);
    public final static String flagM = codePointToString(0x1F1F2);
    public final static String flagN = codePointToString(0x1F1F3);
    public final static String flagO = codePointToString(0x1F1F4);
    public final static String flagP = codePointToString(0x1F1F5);
    public final static String flagQ = codePointToString(0x1F1F6);
    public final static String flagR = codePointToString(0x1F1F7);
    public final static String flagS = codePointToString(0x1F1F8);
    public final static String flagT = codePointToString(0x1F1F9);
    public final static String flagU = codePointToString(0x1F1FA);
    public final static String flagV = codePointToString(0x1F1FB);
    public final static String flagW = codePointToString(0x1F1FC);
    public final static String flagX = codePointToString(0x1F1FD);
    public final static String flagY = codePointToString(0x1F1FE);
    public final static String flagZ = codePointToString(0x1F1FF);

    public static String letterToFlag(Character letter) {
        // Lowercase letters work through the uppercase conversion. Non-letters and non-ASCII
        // input fall to default and yield an empty string. A null Character throws on unboxing.
        switch (Character.toUpperCase(letter)) {
            case 'A':
                return flagA;
            case 'B':
                return flagB;
            case 'C':
                return flagC;
            case 'D':
                return flagD;
            case 'E':
                return flagE;
            case 'F':
                return flagF;
            case 'G':
                return flagG;
            case 'H':
                return flagH;
            case 'I':
                return flagI;
            case 'J':
                return flagJ;
            case 'K':
                return flagK;
            case 'L':
                return flagL;
            case 'M':
                return flagM;
            case 'N':
                return flagN;
            case 'O':
                return flagO;
            case 'P':
                return flagP;
            case 'Q':
                return flagQ;
            case 'R':
                return flagR;
            case 'S':
                return flagS;
            case 'T':
                return flagT;
            case 'U':
                return flagU;
            case 'V':
                return flagV;
            case 'W':
                return flagW;
            case 'X':
                return flagX;
            case 'Y':
                return flagY;
            case 'Z':
                return flagZ;
            default:
                return "";
        }
    }

    @NonNull
    public static String codeToFlag(@NonNull String code) {
        // Input that is not exactly two chars long gives an empty string, so no flag is built from
        // longer or shorter input. A null code throws on length() despite the annotation.
        if (code.length() != 2) return "";
        // For example, "de" becomes flagD plus flagE, four chars in all. Each letter is mapped
        // separately, so "d1" yields flagD followed by an empty string, which is a lone symbol
        // rather than a pair.
        return letterToFlag(code.charAt(0)) + letterToFlag(code.charAt(1));
    }

    public static String codePointToString(int codePoint) {
        // Character.toChars splits a supplementary code point into its high and low surrogates,
        // and it throws IllegalArgumentException for an invalid code point.
        return new String(Character.toChars(codePoint));
    }
}

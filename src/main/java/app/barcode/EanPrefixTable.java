/*
 * Maps the three-digit prefix of an EAN-13 code to a two-letter country code by a linear scan of
 * inclusive numeric ranges held in two parallel arrays. findCountry parses the prefix as an int
 * and returns the country stored at the index of the first range that contains it. Both arrays are
 * only read after class load, so concurrent calls share nothing mutable.
 */
package app.barcode;

/** GS1 company prefixes: the first three digits of an EAN-13 code, mapped to the ISO country code of the GS1 member. */
public final class EanPrefixTable {
    // {first prefix, last prefix} of each range, with the country at the same index in COUNTRIES.
    private static final int[][] RANGES = {
            {0, 19}, {30, 39}, {60, 139}, {300, 379}, {380, 380}, {383, 383}, {385, 385}, {387, 387}, {389, 389},
            {400, 440}, {450, 459}, {460, 469}, {470, 470}, {471, 471}, {474, 474}, {475, 475}, {476, 476},
            {477, 477}, {478, 478}, {479, 479}, {480, 480}, {481, 481}, {482, 482}, {484, 484}, {485, 485},
            {486, 486}, {487, 487}, {488, 488}, {489, 489}, {490, 499}, {500, 509}, {520, 521}, {528, 528},
            {529, 529}, {530, 530}, {531, 531}, {535, 535}, {539, 539}, {540, 549}, {560, 560}, {569, 569},
            {570, 579}, {590, 590}, {594, 594}, {599, 599}, {600, 601}, {603, 603}, {604, 604}, {608, 608},
            {609, 609}, {611, 611}, {613, 613}, {615, 615}, {616, 616}, {618, 618}, {619, 619}, {620, 620},
            {621, 621}, {622, 622}, {623, 623}, {624, 624}, {625, 625}, {626, 626}, {627, 627}, {628, 628},
            {629, 629}, {640, 649}, {690, 699}, {700, 709}, {729, 729}, {730, 739}, {740, 740}, {741, 741},
            {742, 742}, {743, 743}, {744, 744}, {745, 745}, {746, 746}, {750, 750}, {754, 755}, {759, 759},
            {760, 769}, {770, 771}, {773, 773}, {775, 775}, {777, 777}, {778, 779}, {780, 780}, {784, 784},
            {786, 786}, {789, 790}, {800, 839}, {840, 849}, {850, 850}, {858, 858}, {859, 859}, {860, 860},
            {865, 865}, {867, 867}, {868, 869}, {870, 879}, {880, 880}, {884, 884}, {885, 885}, {888, 888},
            {890, 890}, {893, 893}, {896, 896}, {899, 899}, {900, 919}, {930, 939}, {940, 949}, {955, 955},
            {958, 958}
    };
    /**
     * Must hold exactly as many entries as RANGES, index for index; an extra range would make
     * COUNTRIES[i] throw ArrayIndexOutOfBoundsException. Entries repeat because one country can
     * own several ranges.
     */
    private static final String[] COUNTRIES = {
            "US", "US", "US", "FR", "BG", "SI", "HR", "BA", "ME",
            "DE", "JP", "RU", "KG", "TW", "EE", "LV", "AZ",
            "LT", "UZ", "LK", "PH", "BY", "UA", "MD", "AM",
            "GE", "KZ", "TJ", "HK", "JP", "GB", "GR", "LB",
            "CY", "AL", "MK", "MT", "IE", "BE", "PT", "IS",
            "DK", "PL", "RO", "HU", "ZA", "GH", "SN", "BH",
            "MU", "MA", "DZ", "NG", "KE", "CI", "TN", "TZ",
            "SY", "EG", "BN", "LY", "JO", "IR", "KW", "SA",
            "AE", "FI", "CN", "NO", "IL", "SE", "GT", "SV",
            "HN", "NI", "CR", "PA", "DO", "MX", "CA", "VE",
            "CH", "CO", "UY", "PE", "BO", "AR", "CL", "PY",
            "EC", "BR", "IT", "ES", "CU", "SK", "CZ", "RS",
            "MN", "KP", "TR", "NL", "KR", "KH", "TH", "SG",
            "IN", "VN", "PK", "ID", "AT", "AU", "NZ", "MY",
            "MO"
    };

    /** The ISO alpha-2 code for a three-digit prefix such as "400", or null when none is assigned. */
    public static String findCountry(String prefix) {
        // Only strings of exactly three characters go on; null, "40" or "4000" return null before
        // any parsing.
        if (prefix == null || prefix.length() != 3) {
            return null;
        }
        int value;
        try {
            // Leading zeros drop out in parsing, so "019" becomes 19 and falls in the first range;
            // a signed string such as "-05" parses to -5, which is below every range, so it ends
            // as null.
            value = Integer.parseInt(prefix);
        } catch (NumberFormatException e) {
            // Any non-numeric character, as in "4A0", lands here and gives null.
            return null;
        }
        // Ranges ascend and do not overlap, so the first hit is the only hit. Example: "400" gives
        // 400, which fails every range before index 9 ({400, 440}) and returns COUNTRIES[9], "DE".
        for (int i = 0; i < RANGES.length; i++) {
            if (value >= RANGES[i][0] && value <= RANGES[i][1]) {
                return COUNTRIES[i];
            }
        }
        // Gaps between ranges, such as 20 to 29, have no country and end here.
        return null;
    }
}

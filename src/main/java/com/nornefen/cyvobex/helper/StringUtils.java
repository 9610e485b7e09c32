package com.nornefen.cyvobex.helper;

/**
 * Null-safe string checks and number parsing. None of these methods throws: a null, empty or
 * unparsable value gives an empty string or zero.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The value itself, or "" for null.
     */
    public static String commonNullCheck(String value) {
        return value == null ? "" : value;
    }

    /**
     * Parses the trimmed value as a double. Null, blank, unparsable, NaN and infinite values give
     * 0.0, so "12.5" gives 12.5 and "abc" gives 0.0.
     */
    public static double checkValidDoubleValue(String value) {
        if (value == null) return 0.0;
        try {
            double parsed = Double.parseDouble(value.trim());
            return Double.isNaN(parsed) || Double.isInfinite(parsed) ? 0.0 : parsed;
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Parses the trimmed value as an int. A decimal such as "5.0000" gives its whole part, 5.
     * Null, blank and unparsable values give 0.
     */
    public static int checkValidIntegerValue(String value) {
        if (value == null) return 0;
        String trimmed = value.trim();
        try {
            return Integer.parseInt(trimmed);
        } catch (NumberFormatException e) {
            return (int) checkValidDoubleValue(trimmed);
        }
    }

    /**
     * Drops every leading '0', so "0096512345" gives "96512345". Null gives "".
     */
    public static String removeLeadingZeroes(String value) {
        if (value == null) return "";
        int start = 0;
        while (start < value.length() && value.charAt(start) == '0') {
            start++;
        }
        return value.substring(start);
    }
}

package com.nornefen.cyvobex.helper;

import java.util.Locale;

/**
 * Formats amounts with a country's price precision.
 */
public class PaymentHelper {

    /**
     * The precision used when none is given, the same fallback MyBag.getCurrentCountryPrecision
     * uses.
     */
    private static final String DEFAULT_PRECISION = "%.3f";

    private PaymentHelper() {
    }

    /**
     * Formats value with precision, a format pattern such as "%.3f", so 1.5f gives "1.500".
     * Locale.US keeps the dot as decimal separator and Latin digits, so the result can be parsed
     * back with Float.valueOf. A null value formats as 0.
     */
    public static String getPrecisionFormattedString(String precision, Float value) {
        String pattern = precision == null || precision.isEmpty() ? DEFAULT_PRECISION : precision;
        return String.format(Locale.US, pattern, value == null ? 0f : value);
    }
}

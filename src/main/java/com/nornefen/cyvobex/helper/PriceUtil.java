/*
 * Rounds a price half-up to the given number of decimal places and returns it as a Double. It
 * returns null when the place count is negative or dValue is null, since both failures are caught
 * below.
 */
package com.nornefen.cyvobex.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class PriceUtil {
    public static Double roundPrice(Double dValue, int iRoundPlaces) {
        try {
            if (iRoundPlaces < 0) {
                throw new IllegalArgumentException();
            }

            // valueOf uses the double's shortest decimal text, so 2.675 rounds to 2.68 at two
            // places, not to the 2.67 its binary value would give.
            BigDecimal bdValue = BigDecimal.valueOf(dValue).setScale(iRoundPlaces, RoundingMode.HALF_UP);
            // format with a fixed locale so the text can be parsed back
            return Double.parseDouble(String.format(Locale.US, "%." + iRoundPlaces + "f", bdValue));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}

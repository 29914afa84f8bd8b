/*
 * Rounds a double half-up to a given number of decimal places through BigDecimal.
 */
package com.rentevan.clean.util;

import java.math.BigDecimal;

public class NumberUtil {

    public static double round(double doubleNumber, int decimalPlaces) {
        BigDecimal big;
        if (doubleNumber == 0) {
            big = new BigDecimal(doubleNumber);
            return big.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
            // that value, rounds to 2.67 at two places.
            big = new BigDecimal(doubleNumber);
            return big.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }
    
}

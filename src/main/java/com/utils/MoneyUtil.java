/*
 * Turns amounts into display text, either through BigDecimal rounding or plain formatting.
 */
package com.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Amounts in yuan as shown: at most two decimals, without trailing zeros (3999.50 gives
 * "3999.5", 200.00 gives "200"); moneyTwoString always shows two.
 */
public class MoneyUtil {
    public static String toMoneyString(double money) {
        // String.valueOf gives the double's shortest decimal text, so 0.1 stays exactly 0.1 rather
        // than its binary expansion. HALF_UP then rounds 2.005 to 2.01, and toPlainString keeps
        // 200 from showing as 2E+2 after stripping.
        return new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String toMoneyString(int money) {
        return String.valueOf(money);
    }

    /** A text that is not a number is shown as it is. */
    public static String toMoneyString(String money) {
        try {
            // NaN parses here but then fails in BigDecimal with NumberFormatException, so it too
            // is returned as given.
            return toMoneyString(Double.parseDouble(money));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public static String moneyTwoString(double money) {
        return String.format(Locale.US, "%.2f", money);
    }
}

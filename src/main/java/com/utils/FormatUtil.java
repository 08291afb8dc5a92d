/*
 * Formats scores to one decimal with Locale.US, so the separator is a point whatever the device
 * language.
 */
package com.utils;

import java.util.Locale;

public class FormatUtil {
    /** A score with one decimal, e.g. 4.75 gives "4.8". */
    public static String formatValue(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}

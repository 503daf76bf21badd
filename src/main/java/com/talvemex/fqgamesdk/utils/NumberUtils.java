/*
 * Parses decimal integers and returns a fallback instead of throwing on bad input.
 */
package com.talvemex.fqgamesdk.utils;

public class NumberUtils {

    /**
     * 0 for null or non-numeric input
     */
    public static int toInt(String value) {
        return toIntOrDefault(value, 0);
    }

    public static int toIntOrDefault(String value, int def) {
        try {
            // parseInt rejects null, empty, non-numeric and out-of-range text; for example
            // "3000000000" gives def.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

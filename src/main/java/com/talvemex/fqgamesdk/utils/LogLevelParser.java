package com.talvemex.fqgamesdk.utils;

import android.util.Log;

public class LogLevelParser {

    /**
     * Parses an android.util.Log priority (2 VERBOSE .. 7 ASSERT); null, blank, non-numeric or
     * out-of-range values give def.
     */
    public static int parse(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            // Surrounding spaces are trimmed, so " 4 " parses to 4, while "4.0" throws and falls
            // back to def.
            int level = Integer.parseInt(value.trim());
            // Only 2 to 7 are accepted, so 1 or 8 give def.
            if (level >= Log.VERBOSE && level <= Log.ASSERT) {
                return level;
            }
        } catch (NumberFormatException e) {
            // fall through to def
        }
        return def;
    }
}

/*
 * Picks the largest unit not above the value, dividing by 1024 for each step and rounding to two
 * decimals. Below 1024, the bytes print as a whole number.
 */
package com.belnevio.boosterclean.util;

/**
 * Makes a byte count readable, e.g. 1536 gives "1.50 KB".
 */
public class SizeFormatter {

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024L * 1024) {
            return String.format("%.2f KB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format("%.2f MB", bytes / (1024.0 * 1024));
        }
        // There is no larger unit, so 2 TB prints as "2048.00 GB".
        return String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }
}

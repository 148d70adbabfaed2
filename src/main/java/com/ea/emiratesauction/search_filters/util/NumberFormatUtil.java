/*
 * Shortens numbers for display: values below 100,000 are printed in full, and larger ones are
 * scaled to K, M or B with at most one decimal. For example, 2,500,000 gives "2.5M" and 3,000,000
 * gives "3M".
 */
package com.ea.emiratesauction.search_filters.util;

import java.util.Locale;

public class NumberFormatUtil {


    /**
     * Formats the given number to a human-readable string using K, M, or B suffixes.
     *
     * @param number The long number to be formatted.
     * @return A formatted String representation of the number.
     */
    public static String formatLargeNumber(long number) {
        // The K tier starts at 100,000 rather than 1,000, so 99,999 stays "99999" while 100,000
        // becomes "100K".
        if (number < 100000) {
            return String.valueOf(number);
        } else if (number < 1000000) {
            return formatThousands(number);
        } else if (number < 1000000000) {
            return formatMillions(number);
        } else {
            return formatBillions(number);
        }
    }

    private static String formatThousands(long number) {
        long thousands = number / 1000;
        long hundreds = number % 1000;

        // A decimal appears only when the remainder is 100 or more and not a whole hundred. So
        // 150,250 gives 150.25, which prints as "150.3K", while 150,200 and 150,050 both give
        // "150K".
        if (hundreds == 0) {
            return thousands + "K";
        } else if (hundreds % 100 == 0) {
            return thousands + "K";
        } else if (hundreds >= 100) {
            double value = (double) number / 1000;
            return cleanDecimalFormat(value, "K");
        } else {
            return thousands + "K"; // Round down if small fraction
        }
    }

    private static String formatMillions(long number) {
        long millions = number / 1000000;
        long thousands = number % 1000000;

        if (thousands == 0) {
            return millions + "M";
        } else {
            // With a nonzero remainder the value is rounded to one decimal, e.g. 2,040,000 gives
            // 2.04, printed as "2.0M", which trims to "2M".
            double value = (double) number / 1000000;
            return cleanDecimalFormat(value, "M");
        }
    }

    private static String formatBillions(long number) {
        long billions = number / 1000000000;
        long millions = number % 1000000000;

        if (millions == 0) {
            return billions + "B";
        } else {
            double value = (double) number / 1000000000;
            return cleanDecimalFormat(value, "B");
        }
    }

    private static String cleanDecimalFormat(double value, String suffix) {
        String result = String.format(Locale.US, "%.1f%s", value, suffix);
        // Locale.US fixes the separator as a dot, so the ".0" strip works in every device locale.
        return result.replace(".0" + suffix, suffix); // Remove .0 if not needed
    }

}

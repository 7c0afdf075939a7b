// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Number texts: values with 万/亿 units, percents, two-decimal numbers. */
public final class FormatUtils {

    private static final double WAN = 1e4;
    private static final double YI = 1e8;

    private FormatUtils() {
    }

    private static DecimalFormat decimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** At most two decimals, counted in 亿 from 1e8 and in 万 from 1e4 (by absolute value): 12345 gives "1.23万". */
    public static String format(double value) {
        DecimalFormat df = decimalFormat("0.##");
        double abs = Math.abs(value);
        if (abs >= YI) {
            return df.format(value / YI) + "亿";
        }
        if (abs >= WAN) {
            return df.format(value / WAN) + "万";
        }
        return df.format(value);
    }

    /** Same as {@link #format(double)}; keeps long arguments away from the percent overload. */
    public static String format(long value) {
        return format((double) value);
    }

    /** A numeric text formatted as {@link #format(double)}; any other text unchanged. */
    public static String format(String value) {
        if (value == null) {
            return null;
        }
        try {
            return format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** A fraction as a percent with at most two decimals: 0.1234f gives "12.34%". */
    public static String format(float fraction) {
        return decimalFormat("0.##%").format(fraction);
    }

    /** Exactly two decimals: 3.14159 gives "3.14". */
    public static String formatDecimal(double value) {
        return decimalFormat("0.00").format(value);
    }
}

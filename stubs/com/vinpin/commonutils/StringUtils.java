// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

public final class StringUtils {

    private StringUtils() {
    }

    /** Number of characters; 0 for null. */
    public static int length(String s) {
        return s == null ? 0 : s.length();
    }

    /** The first maxLength characters (the whole string when shorter); "" for null. */
    public static String subString(String s, int maxLength) {
        if (s == null) {
            return "";
        }
        return s.length() <= maxLength ? s : s.substring(0, Math.max(maxLength, 0));
    }

    /** "" for null, otherwise the string itself. */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}

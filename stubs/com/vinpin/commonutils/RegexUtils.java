// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

import java.util.regex.Pattern;

public final class RegexUtils {

    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    private static final String REGEX_NUMERIC = "^[0-9]+$";
    /** Chinese characters, letters, digits, '-' and '_' (the app's tip: 只支持中文，英文，数字，-,_). */
    private static final String REGEX_NAME = "^[\\u4e00-\\u9fa5a-zA-Z0-9_-]+$";

    private RegexUtils() {
    }

    /** True when the whole input matches the regex; null or empty input never matches. */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    public static boolean isEmail(CharSequence input) {
        return isMatch(REGEX_EMAIL, input);
    }

    /** True for a non-empty string of decimal digits only. */
    public static boolean isNumeric(CharSequence input) {
        return isMatch(REGEX_NUMERIC, input);
    }

    public static boolean isValidName(String name) {
        return isMatch(REGEX_NAME, name);
    }
}

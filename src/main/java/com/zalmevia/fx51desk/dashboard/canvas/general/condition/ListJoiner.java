package com.zalmevia.fx51desk.dashboard.canvas.general.condition;

import android.text.TextUtils;

import java.util.List;

/**
 * Joins list items into one display string.
 */
public class ListJoiner {

    /**
     * Joins the items with the separator, e.g. ["a","b"] and "、" give "a、b". A null or empty
     * list gives "".
     */
    public static String join(List<String> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }
}

/*
 * Builds a SpannableString in which the first occurrence of placeholder in source is drawn as an
 * image decoded from a drawable resource.
 */
package com.zalmevia.fx51desk.common.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class ZSpannableStringUtils {
    public static SpannableString createImageSpanString(Context context, int resId, String source, String placeholder){
        ImageSpan closeImage = new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), resId));
        // placeholder must occur in source, or indexOf gives -1 and setSpan throws. For "Close
        // [x]" and "[x]" the span covers 6 to 9.
        int iconStartIndex = source.indexOf(placeholder);
        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(closeImage, iconStartIndex, iconStartIndex + placeholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}

// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.support.annotation.ColorInt;

/** Builds styled text segment by segment; a style setter applies to the segment appended last. */
public final class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int segmentStart;

    public SpanBuilder() {
    }

    public SpanBuilder(CharSequence text) {
        append(text);
    }

    public SpanBuilder append(CharSequence text) {
        segmentStart = builder.length();
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    /** Appends one placeholder character drawn as the image. */
    public SpanBuilder append(ImageSpan span) {
        segmentStart = builder.length();
        builder.append(" ");
        builder.setSpan(span, segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder setForegroundColor(@ColorInt int color) {
        if (builder.length() > segmentStart) {
            builder.setSpan(new ForegroundColorSpan(color), segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}

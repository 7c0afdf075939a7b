/*
 * A text view that reports whether its text is cut off with an ellipsis and can colour every
 * case-insensitive occurrence of a keyword. A single global layout listener is created in
 * observeOverLine, re-registered on attach and removed on detach. After each layout it checks the
 * last line's ellipsis count and passes true or false to the OnOverLineChangedListener. The two
 * highlight methods share findMatchIndices and differ only in using a foreground or a background
 * colour span.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class FxTextView extends AppCompatTextView {
    /**
     * Checked on each layout pass; while it is null the layout listener does nothing.
     */
    private OnOverLineChangedListener overLineListener;
    private ViewTreeObserver.OnGlobalLayoutListener overLineLayoutListener;

    public interface OnOverLineChangedListener {
        void onOverLineChanged(boolean overline);
    }

    public void setOnOverLineChangedListener(OnOverLineChangedListener overLineListener) {
        this.overLineListener = overLineListener;
    }

    public FxTextView(Context context) {
        this(context, null);
    }

    public FxTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        observeOverLine();
    }

    public void observeOverLine() {
        // Created at most once, so repeated calls add the same object rather than a new listener
        // each time.
        if (overLineLayoutListener == null) overLineLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (overLineListener != null) {
                    Layout layout = getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // Only the last line's ellipsis count decides the result; every other
                            // case, including no layout yet, reports false.
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                overLineListener.onOverLineChanged(true);
                                return;
                            }
                        }
                    }
                    overLineListener.onOverLineChanged(false);
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(overLineLayoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener registered once, even though the constructor
        // already added it.
        getViewTreeObserver().removeGlobalOnLayoutListener(overLineLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(overLineLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before detaching so the observer stops calling into this view.
        getViewTreeObserver().removeGlobalOnLayoutListener(overLineLayoutListener);
        super.onDetachedFromWindow();
    }

    public void highlightForeground(String content, String keyword, int hlColor) {
        // Empty content clears the text; an empty keyword shows the content without spans.
        if (TextUtils.isEmpty(content)) {
            setText("");
        } else if (TextUtils.isEmpty(keyword)) {
            setText(content);
        } else {
            List<Integer> indexArray = findMatchIndices(content, keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            for (Integer indexStart : indexArray) {
                // Each span covers keyword.length() characters from a match start; the
                // exclusive-exclusive flag keeps text inserted at either edge unhighlighted.
                builder.setSpan(
                        new ForegroundColorSpan(hlColor),
                        indexStart,
                        indexStart + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(builder);
        }
    }

    public void highlightBackground(String content, String keyword, int hlColor) {
        if (TextUtils.isEmpty(content)) {
            setText("");
        } else if (TextUtils.isEmpty(keyword)) {
            setText(content);
        } else {
            List<Integer> indexArray = findMatchIndices(content, keyword);
            SpannableStringBuilder cotentSpanString = new SpannableStringBuilder(content);
            for (Integer startIndex : indexArray) {
                cotentSpanString.setSpan(
                        new BackgroundColorSpan(hlColor),
                        startIndex,
                        startIndex + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(cotentSpanString);
        }
    }

    // Case-insensitive start indices of every non-overlapping match of keyword in content
    private List<Integer> findMatchIndices(@NonNull String content, @NonNull String keyword) {
        List<Integer> indexArray = new ArrayList<>();
        int startIndex;
        int offset = 0;
        int targetLen = keyword.length();
        String tmp = content;
        // For "AbcaBC" and "bc" the first search finds 1 and offset becomes 3; the rest "aBC"
        // gives 1 + 3 = 4 and offset 6; the empty rest gives -1, so the result is [1, 4].
        do {
            startIndex = tmp.toLowerCase().indexOf(keyword.toLowerCase());
            if (startIndex != -1) {
                startIndex += offset;
                indexArray.add(startIndex);
                // The search resumes after the full match, so "aaa" with "aa" yields only [0] and
                // matches never overlap.
                offset = startIndex + targetLen;
                tmp = content.substring(offset);
            }
        } while (startIndex != -1);
        return indexArray;
    }
}

/*
 * Draws 27 index entries in equal-height cells and turns touches into choices among them.
 * onTouchEvent maps the finger's y to a cell and, only when the cell changes, updates chosen, the
 * optional TextView and the listener. onDraw colours the chosen cell differently. Up or cancel
 * clears the choice, hides the TextView and calls onTouchEnd.
 */
package com.zalmevia.fx51desk.common.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z (and "#") index strip. Touching or sliding over it reports the letter under the
 * finger each time it changes and shows that letter in the given TextView; lifting the finger
 * hides the TextView and reports the end of the touch.
 */
public class IndexBar extends View {

    public interface OnIndexTouchListener {
        void onChooseChanged(String letter);

        void onTouchEnd();
    }

    /**
     * The cell height is the padded height divided by this array's length.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Index of the highlighted letter, or -1 while nothing is touched.
     */
    private int chosen = -1;
    private Paint paint;
    private TextView textView;
    private OnIndexTouchListener listener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        // Converting 11 sp with scaledDensity makes the text follow the user's font scale.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingChooseChangedListener(OnIndexTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#FB6271") : Color.parseColor("#959594"));
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2;
            // ascent is negative, so subtracting half of ascent + descent puts the middle of the
            // glyphs at centerY.
            canvas.drawText(LETTERS[i], x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
        // With a 540 px padded height the cell is 20 px, so y 45 gives index 2, "C". The cast
        // truncates toward zero, so a y just above the top also gives 0. A height of zero yields
        // -1.
        int index = cellHeight > 0 ? (int) ((event.getY() - getPaddingTop()) / cellHeight) : -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    listener.onTouchEnd();
                }
                invalidate();
                break;
            default:
                // Down, move and any other action land here. Out-of-range cells and a repeat of
                // the same cell are ignored.
                if (index >= 0 && index < LETTERS.length && index != chosen) {
                    chosen = index;
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onChooseChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
}

/*
 * An edit field whose left compound drawable is scaled to the view's measured height and whose
 * right drawable acts as a clear button. initView measures the view once during construction and
 * sizes both drawables from that height. It then installs a focus listener and a text watcher that
 * show the right drawable only while the field is enabled, focused and non-empty. A touch released
 * over the right drawable's strip empties the text, and the watcher reacts by hiding the drawable
 * again. Focus and text changes are passed on to the optional FocusChangeListener and
 * TextChangeListener after the drawable state is updated.
 */
package com.zalmevia.fx51desk.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.fx51desk.R;

public class ClipEditText extends FxEditText {
    /**
     * Receives every focus change, after the clear-button visibility has been updated.
     */
    public FocusChangeListener focusListener;
    public TextChangeListener textChangeListener;

    /**
     * The original drawables are kept here so the visibility setters can put them back after
     * replacing a slot with null.
     */
    private Drawable leftDrawable;
    private Drawable rightDrawable;

    private int measuredHeight;

    /**
     * Defaults used by the one-argument constructor; the attribute-based constructors overwrite
     * them from integer percentages, so an attribute of 65 becomes 0.65.
     */
    private float leftRatio = 0.65f;
    private float rightRatio = 0.5f;

    public void setOnTextChangeListner(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnHasFocusListener(FocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public ClipEditText(Context context) {
        super(context);
        initView();
    }

    public ClipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipEditText);
        leftRatio = ta.getInteger(0, 65) / 100.f;
        rightRatio = ta.getInteger(1, 50) / 100.f;
        initView();
        ta.recycle();
    }

    public ClipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipEditText);
        leftRatio = ta.getInteger(0, 65) / 100.f;
        rightRatio = ta.getInteger(1, 50) / 100.f;
        initView();
        ta.recycle();
    }

    private void initView() {
        measureView(this);
        measuredHeight = this.getMeasuredHeight();
        leftDrawable = getCompoundDrawables()[0];
        if (leftDrawable != null) {
            // Square bounds, for example a measured height of 100 px and a total top padding of 20
            // px give (100 - 20) * 0.65 = 52 px for the left drawable and 40 px for the right one
            // at ratio 0.5.
            leftDrawable.setBounds(0, 0, (int) ((measuredHeight - getTotalPaddingTop()) * leftRatio), (int) ((measuredHeight - getTotalPaddingTop()) * leftRatio));
        }
        rightDrawable = getCompoundDrawables()[2];
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, (int) ((measuredHeight - getTotalPaddingTop()) * rightRatio), (int) ((measuredHeight - getTotalPaddingTop()) * rightRatio));
        }
        // Starts with the left drawable shown and the clear button hidden; the two listeners keep
        // the right slot in sync from then on.
        setLeftDrawableVisiable(true);
        setRightDrawableVisiable(false);
        // This takes the view's single focus-listener slot, so other code should use
        // setOnHasFocusListener; calling setOnFocusChangeListener would drop the clear-button
        // handling.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (ClipEditText.this.isEnabled()) {
                    setRightDrawableVisiable(hasFocus && !TextUtils.isEmpty(getText()));
                } else {
                    setRightDrawableVisiable(false);
                }
                if (focusListener != null) {
                    focusListener.onFocusChange2(v, hasFocus);
                }
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Non-empty text shows the clear button only if the field has focus, so text
                    // set on an unfocused field leaves it hidden.
                    setRightDrawableVisiable(isFocused());
                } else {
                    setRightDrawableVisiable(false);
                }
                if (textChangeListener != null) {
                    // Called with the whole new text on every edit, including the clear triggered
                    // by a tap on the right drawable.
                    textChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Acts only while the clear button is displayed; with width 400, total right
                // padding 60 and right padding 10, a release at x between 340 and 390 clears the
                // text.
                if (getCompoundDrawables()[2] != null) {
                    if (event.getX() > getWidth() - getTotalPaddingRight() && (event.getX() < ((getWidth() - getPaddingRight())))) {
                        this.setText("");
                    }
                }
                // Every release also makes the field focusable and requests focus before the event
                // reaches the superclass.
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setLeftDrawableVisiable(boolean visiable) {
        // Only the left slot changes; the other three are read back from the current drawables so
        // they are preserved.
        this.setCompoundDrawables(visiable ? leftDrawable : null, getCompoundDrawables()[1],
                getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    public void setRightDrawableVisiable(boolean visiable) {
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                visiable ? rightDrawable : null, getCompoundDrawables()[3]);
    }

    private void measureView(View view) {
        // No layout params exist yet when called from a constructor, so match-parent width and
        // wrap-content height are assumed; a positive height is measured exactly, otherwise height
        // is left unconstrained and the content decides it.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, childHeightSpec);
    }

    /**
     * Separate from View.OnFocusChangeListener because initView already occupies that slot.
     */
    public interface FocusChangeListener {
        void onFocusChange2(View v, boolean hasFocus);
    }

    public interface TextChangeListener {
        void onTextChange(String str);
    }
}

/*
 * An AppCompatEditText subclass whose three constructors only forward their arguments;
 * ClipEditText extends it, so anything added here reaches that field as well.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 统一配置版本的EditText
 */
public class FxEditText extends AppCompatEditText {
    public FxEditText(Context context) {
        super(context);
    }

    public FxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

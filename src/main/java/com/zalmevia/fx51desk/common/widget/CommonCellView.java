/*
 * A settings-style row that inflates a layout holding a left icon, a text label and a right icon,
 * and styles them from XML attributes. The constructor reads the attributes into fields, then
 * initView inflates the layout and applies those fields through the chainable setters. The same
 * setters can restyle the row later; each one returns the view so calls can be chained.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevia.fx51desk.R;

public class CommonCellView extends RelativeLayout {
    private ImageView leftIcon;
    private FxTextView contentText;
    private ImageView rightIcon;
    private String content;
    private int contentColor;
    private int iconResId;
    private boolean leftIconVisible = true;
    private boolean rightIconVisible = true;

    public CommonCellView(Context context) {
        this(context, null);
    }

    public CommonCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices follow the styleable order; defaults are the help icon, the ARGB
        // colour #DE111111 and both icons visible. An exception while reading is swallowed and
        // leaves the remaining fields at their declared values.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonCellView);
        try {
            iconResId = ta.getResourceId(2, R.drawable.img_help_icon);
            content = ta.getString(3);
            contentColor = ta.getColor(4, Color.parseColor("#DE111111"));
            rightIconVisible = ta.getBoolean(0, true);
            leftIconVisible = ta.getBoolean(1, true);
        } catch (Exception exception) {
        } finally {
            ta.recycle();
        }
        initView();
    }

    private void initView() {
        // The views must be looked up before the setter chain runs, because each setter
        // dereferences one of these fields.
        View rootView = inflate(getContext(), R.layout.layout_common_cellview, this);
        leftIcon = (ImageView) rootView.findViewById(R.id.img_left);
        contentText = (FxTextView) rootView.findViewById(R.id.txt_content);
        rightIcon = (ImageView) rootView.findViewById(R.id.img_right);
        setLeftIconResource(iconResId)
                .setLeftIconVisible(leftIconVisible)
                .setContentColor(contentColor)
                .setContent(content)
                .setRightIconVisible(rightIconVisible);
    }

    public CommonCellView setRightIconVisible(boolean visible) {
        if (visible) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            // A hidden right icon keeps its space in the row, whereas a hidden left icon is
            // removed from layout with GONE.
            rightIcon.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public CommonCellView setLeftIconVisible(boolean visible) {
        if (visible) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonCellView setLeftIconResource(int resId) {
        leftIcon.setImageResource(resId);
        return this;
    }

    public CommonCellView setContent(String content) {
        this.contentText.setText(content);
        return this;
    }

    public CommonCellView setContentColor(int color) {
        this.contentText.setTextColor(color);
        return this;
    }

}

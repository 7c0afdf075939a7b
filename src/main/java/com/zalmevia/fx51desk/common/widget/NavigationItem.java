/*
 * Vertical, centered item with an icon view and a title text. Icon, title, text color and text
 * size come from the NavigationItem styleable and can be changed later through chained setters.
 * The constructor reads the attributes, sets orientation and gravity, then inflates the item
 * layout and pushes the stored values through the setters. Zero acts as "not set" for the icon,
 * color and size: the setters clear the icon or leave the current color and size untouched when
 * given zero.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevia.fx51desk.R;

public class NavigationItem extends LinearLayout {

    private Context context;

    private ImageView iconView;
    private FxTextView textView;

    private int iconResId;
    private String title;

    private int textColor;
    /**
     * Pixel value from getDimension; 0 when the attribute is absent.
     */
    private float textSize;

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavigationItem);
        try {
            iconResId = array.getResourceId(0, 0);
            title = array.getString(1);
            textColor = array.getColor(2, 0);
            textSize = array.getDimension(3, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            array.recycle();
        }

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.layout_navigation_item, this);
        iconView = (ImageView) view.findViewById(R.id.img_navigation_item);
        textView = (FxTextView) view.findViewById(R.id.txt_navigation_item);
        // The setters dereference the views, so they run only after the lookups above; each
        // returns this so they chain.
        setIcon(iconResId).setTitle(title).setTextColor(textColor);
        if (textSize != 0) {
            // The size was read in pixels, so it is applied with COMPLEX_UNIT_PX. For example,
            // 14sp at a scaled density of 2 reads as 28px and displays as 14sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public NavigationItem setIcon(@DrawableRes int iconResId) {
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        } else {
            // Resource id 0 clears the icon instead of leaving a previous image in place.
            iconView.setImageDrawable(null);
        }
        return this;
    }

    public NavigationItem setTitle(String title) {
        // A null or empty title shows as an empty string.
        textView.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NavigationItem setTextColor(int textColor) {
        // A color of 0 is skipped, so fully transparent black can't be set here and the layout's
        // color stays.
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        return this;
    }

    public NavigationItem setTextSize(float textSize) {
        if (textSize != 0) {
            // Unlike the constructor path, this uses setTextSize(float), which takes scaled pixels
            // (sp).
            textView.setTextSize(textSize);
        }
        return this;
    }
}

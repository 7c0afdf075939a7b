/*
 * Title bar with a left icon, a title, a right icon, right text, a container for extra views and a
 * divider line. The constructor reads every setting from the TitleBar styleable into fields,
 * inflates the layout and binds views through TitleBar_ViewBinding. applyAttributes then replays
 * those fields through the public chained setters, so XML and code share one path. Clicks on the
 * left icon reach onLeftClick of the registered listener, and clicks on either right control reach
 * onRightClick.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;

public class TitleBar extends RelativeLayout {
    @BindView(R.id.img_titlebar_left)
    ImageView imgLeft;
    @BindView(R.id.txt_titlebar_title)
    FxTextView txtTitle;
    @BindView(R.id.ll_titlebar_right)
    LinearLayout llRight;
    @BindView(R.id.img_titlebar_right)
    ImageView imgRight;
    @BindView(R.id.txt_titlebar_right)
    FxTextView txtRight;
    @BindView(R.id.line_titlebar_interval)
    View lineInterval;

    /**
     * Public and may be null; onClick checks it before each call.
     */
    public OnTitleBarClickListener listener;

    private int leftIconRes;
    private boolean leftVisible;

    private String title;
    private int titleColor;
    private float titleSize;

    private String rightText;
    private int rightTextColor;
    private int rightIconRes;
    private boolean rightIconVisible;
    private boolean rightTextVisible;

    private int lineColor;

    public interface OnTitleBarClickListener {
        void onLeftClick();
        void onRightClick();
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        try {
            // Defaults: the back icon is shown on the left. The right icon has a default image,
            // but both right controls start hidden.
            leftIconRes = array.getResourceId(1, R.drawable.img_back);
            leftVisible = array.getBoolean(2, true);

            title = array.getString(8);
            titleColor = array.getColor(9, 0);
            // getDimension returns pixels, and dividing by scaledDensity turns the value back into
            // sp for setTextSize(float). For example, 18sp at scaled density 3 reads as 54px and
            // becomes 18. When unset the result is 0, which setTitleSize skips.
            titleSize = array.getDimension(10, 0) / getResources().getDisplayMetrics().scaledDensity;

            rightText = array.getString(6);
            rightTextColor = array.getColor(7, 0);
            rightIconRes = array.getResourceId(3, R.drawable.img_horizontal_more_icon);
            rightIconVisible = array.getBoolean(4, false);
            rightTextVisible = array.getBoolean(5, false);

            lineColor = array.getColor(0, ContextCompat.getColor(getContext(), R.color.title_space_line));
        } catch (Exception e) {
            // On failure, fields after the failing read keep Java defaults of 0, false or null.
            e.printStackTrace();
        } finally {
            array.recycle();
        }
        // Must follow the attribute read because applyAttributes uses those fields.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_nivagationbar_view, this);
        // Binding fills the @BindView fields and wires the @OnClick handler; the setters in
        // applyAttributes need those fields set.
        ButterKnife.bind(this);

        applyAttributes();
    }

    private void applyAttributes() {
        setLeftIcon(leftIconRes).setLeftVisible(leftVisible).setTitle(title).setTitleColor(titleColor).setTitleSize(titleSize)
                .setRightIcon(rightIconRes).setRightIconVisible(rightIconVisible)
                .setRightText(rightText).setRightTextColor(rightTextColor).setRightTextVisible(rightTextVisible)
                .setLineColor(lineColor);
    }

    @OnClick({R.id.img_titlebar_left, R.id.img_titlebar_right, R.id.txt_titlebar_right})
    public void onClick(View view) {
        // The right icon and right text both lead to onRightClick; other ids are ignored.
        switch (view.getId()) {
            case R.id.img_titlebar_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.img_titlebar_right:
            case R.id.txt_titlebar_right:
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
        }
    }

    public void setOnBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    public TitleBar setLeftIcon(@DrawableRes int leftIconRes) {
        imgLeft.setImageResource(leftIconRes);
        return this;
    }

    public TitleBar setLeftVisible(boolean leftVisible) {
        // INVISIBLE keeps the left icon's space in the layout, whereas the right controls use GONE
        // and give theirs up.
        imgLeft.setVisibility(leftVisible ? VISIBLE : INVISIBLE);
        return this;
    }

    public TitleBar setTitle(String title) {
        getTitleTextView().setText(title);
        return this;
    }

    public TitleBar setTitleSize(float titleSize) {
        // The value is in sp; 0 means unset and is skipped.
        if (titleSize != 0) {
            getTitleTextView().setTextSize(titleSize);
        }
        return this;
    }

    public TitleBar setTitleColor(@ColorInt int titleColor) {
        // A color of 0 is treated as unset and skipped, as in setRightTextColor.
        if (titleColor != 0) {
            getTitleTextView().setTextColor(titleColor);
        }
        return this;
    }

    public TitleBar setRightIcon(@DrawableRes int rightIconRes) {
        imgRight.setImageResource(rightIconRes);
        return this;
    }

    public TitleBar setRightIconVisible(boolean rightIconVisible) {
        imgRight.setVisibility(rightIconVisible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setRightText(String rightText) {
        txtRight.setText(rightText);
        return this;
    }

    public TitleBar setRightTextColor(@ColorInt int rightTextColor) {
        if (rightTextColor != 0) {
            txtRight.setTextColor(rightTextColor);
        }
        return this;
    }

    public TitleBar setRightTextVisible(boolean rightTextVisible) {
        txtRight.setVisibility(rightTextVisible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setLineColor(@ColorInt int lineColor) {
        lineInterval.setBackgroundColor(lineColor);
        return this;
    }

    public void setRightButtonEnable(boolean enable) {
        // A disabled view does not deliver clicks, so onRightClick stops firing from both right
        // controls.
        imgRight.setEnabled(enable);
        txtRight.setEnabled(enable);
    }

    public void addRightView(View rightView) {
        // Null is ignored; other views are appended to the right container.
        if (rightView != null) {
            getRightView().addView(rightView);
        }
    }

    public LinearLayout getRightView() {
        return llRight;
    }

    public FxTextView getTitleTextView() {
        return txtTitle;
    }
}

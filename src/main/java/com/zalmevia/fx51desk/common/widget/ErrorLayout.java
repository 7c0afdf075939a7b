/*
 * A centred, vertical error placeholder showing an icon and a hint line, with the hint taken from
 * an XML attribute or a built-in default text. After inflation ButterKnife fills the icon and hint
 * fields, and setHintText can replace the message later.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.vinpin.commonutils.SizeUtils;

public class ErrorLayout extends LinearLayout {
    @BindView(R.id.img_errorlayout_icon)
    ImageView imgErrorlayoutIcon;
    @BindView(R.id.txt_errorlayout_hint)
    TextView txtErrorlayoutHint;
    private Context context;
    private String text;

    public ErrorLayout(Context context) {
        this(context, null);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorLayout);
        try {
            text = ta.getString(0);
        } catch (Exception exception) {
        } finally {
            ta.recycle();
        }
        initView();
    }

    private void initView() {
        View rootView = View.inflate(context, R.layout.layout_error_view, this);
        ButterKnife.bind(rootView);
        // As a clickable view the layout consumes taps, so they do not reach views underneath it.
        setClickable(true);
        // A missing or empty attribute falls back to the built-in text.
        if (TextUtils.isEmpty(text)) {
            text = "\u9875\u9762\u52a0\u8f7d\u5931\u8d25";
        }
        setHintText(text);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // Bottom padding of 80 dp lifts the centred content above the vertical middle.
        setPadding(0, 0, 0, SizeUtils.dp2px(80.0F));
    }

    public ErrorLayout setHintText(String text) {
        txtErrorlayoutHint.setText(text);
        return this;
    }
}

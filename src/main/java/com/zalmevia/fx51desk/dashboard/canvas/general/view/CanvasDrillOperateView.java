/*
 * A horizontal bar with two touch targets, a drill row and a detail row, that reports which one
 * was tapped as an integer code through one Callback2 listener. Construction inflates the layout
 * into the view and binds the drill row's container, icon and text. onViewClicked maps a tap to
 * code 1 for drill and 0 for detail, and setCanvasDrillEnable can disable only the drill row. show
 * and hide switch visibility with a rise or fall animation.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.widget.FxTextView;

/**
 * description：图表钻取模式选择界面
 */
public class CanvasDrillOperateView extends LinearLayout {

    public void setOnConvertClickListener(Callback2<Integer> listener) {
        convertListener = listener;
    }

    /**
     * Receives 1 for the drill row and 0 for the detail row; while null, taps are silently
     * dropped.
     */
    private Callback2<Integer> convertListener;

    @BindView(R.id.img_canvas_operate_drill)
    ImageView imgCanvasOperateDrill;
    @BindView(R.id.txt_canvas_operate_drill)
    FxTextView txtCanvasOperateDrill;
    @BindView(R.id.ll_canvas_operate_drill)
    LinearLayout llCanvasOperateDrill;

    public CanvasDrillOperateView(Context context) {
        this(context, null);
    }

    public CanvasDrillOperateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanvasDrillOperateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // View.inflate with this as root attaches the layout and returns this view, so ButterKnife
        // binds the fields against the inflated children.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.layout_canvas_drill_operate_view, this));
        setOrientation(HORIZONTAL);
        // Being clickable, the bar consumes touches so they do not fall through to views
        // underneath it.
        setClickable(true);
        setBaselineAligned(false);
    }

    @OnClick({R.id.ll_canvas_operate_drill, R.id.ll_canvas_operate_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_canvas_operate_drill:
                if (convertListener != null) {
                    convertListener.accept(1);
                }
                break;
            case R.id.ll_canvas_operate_detail:
                if (convertListener != null) {
                    convertListener.accept(0);
                }
                break;
        }
    }

    /**
     * Container, icon and text are switched together so they share one enabled state; a disabled
     * container no longer delivers its click, so code 1 stops being sent. The detail row has no
     * bound field here and stays enabled.
     */
    public void setCanvasDrillEnable(boolean enable) {
        llCanvasOperateDrill.setEnabled(enable);
        imgCanvasOperateDrill.setEnabled(enable);
        txtCanvasOperateDrill.setEnabled(enable);
    }

    public void show() {
        // The guard keeps a repeated show from replaying the rise animation on a bar that is
        // already visible.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.self_rise));
        }
    }

    public void hide() {
        // The fall animation starts before the view turns INVISIBLE; INVISIBLE keeps the bar's
        // layout space instead of collapsing it.
        if (getVisibility() != INVISIBLE) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.self_fall));
            setVisibility(INVISIBLE);
        }
    }
}

/*
 * A horizontal toolbar of four chart actions, chart type, drill, edit and slicer, each a container
 * with an icon and a label. A tap on a container is turned by onViewClick into one integer code
 * passed to the single Callback2 listener: 0 for type, 1 for drill, 2 for edit, 3 for slicer. The
 * per-action enable setters switch container, icon and label together, and setAllChartItemEnable
 * applies one flag to all four.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.widget.FxTextView;

/**
 * description：图表切换类型view
 */
public class CanvasOperateView extends LinearLayout {


    public void setOnConvertClickListener(Callback2<Integer> listener) {
        convertListener = listener;
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null makes taps do
     * nothing.
     */
    private Callback2<Integer> convertListener;

    @BindView(R.id.rl_chart_type)
    RelativeLayout rlChartType;
    @BindView(R.id.img_chart_type)
    ImageView imgChartType;
    @BindView(R.id.txt_chart_type)
    FxTextView txtChartType;
    @BindView(R.id.rl_chart_edit)
    RelativeLayout rlChartEdit;
    @BindView(R.id.img_chart_edit)
    ImageView imgChartEdit;
    @BindView(R.id.txt_chart_edit)
    FxTextView txtChartEdit;
    @BindView(R.id.rl_chart_drill)
    RelativeLayout rlChartDrill;
    @BindView(R.id.img_chart_drill)
    ImageView imgChartDrill;
    @BindView(R.id.txt_chart_drill)
    FxTextView txtChartDrill;
    @BindView(R.id.rl_chart_slicer)
    RelativeLayout rlChartSlicer;
    @BindView(R.id.img_chart_slicer)
    ImageView imgChartSlicer;
    @BindView(R.id.txt_chart_slicer)
    FxTextView txtChartSlicer;

    /**
     * Stored before init runs because init inflates with this field rather than getContext().
     */
    private Context context;

    public CanvasOperateView(Context context) {
        this(context, null);
    }

    public CanvasOperateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanvasOperateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        ButterKnife.bind(this, View.inflate(context, R.layout.layout_canvas_operate_view, this));
        setOrientation(HORIZONTAL);
        // A clickable root consumes touches on the gaps between items so they do not reach views
        // below.
        setClickable(true);
        setBaselineAligned(false);

    }

    @OnClick({R.id.rl_chart_type, R.id.rl_chart_edit, R.id.rl_chart_drill, R.id.rl_chart_slicer})
    public void onViewClick(View view) {
        // Codes do not follow the item order: drill is 1 and edit is 2, so a listener must switch
        // on the number, not on position. Example: tapping the slicer container sends 3.
        switch (view.getId()) {
            case R.id.rl_chart_type:
                if (convertListener != null) {
                    convertListener.accept(0);
                }
                break;
            case R.id.rl_chart_edit:
                if (convertListener != null) {
                    convertListener.accept(2);
                }
                break;
            case R.id.rl_chart_drill:
                if (convertListener != null) {
                    convertListener.accept(1);
                }
                break;
            case R.id.rl_chart_slicer:
                if (convertListener != null) {
                    convertListener.accept(3);
                }
                break;
        }
    }

    /**
     * 设置全部item项是否可点击
     */
    public void setAllChartItemEnable(boolean enable) {
        // Order does not matter here; each setter touches only its own three views.
        setChartTypeEnable(enable);
        setChartDrillEnable(enable);
        setChartEditEnable(enable);
        setChartSlicerEnable(enable);
    }

    /**
     * 设置图表编辑操作，可用不可用
     */
    public void setChartEditEnable(boolean enable) {
        // A disabled container stops delivering clicks, so onViewClick will not send 2 until it is
        // enabled again; icon and label follow so all three show the same state.
        rlChartEdit.setEnabled(enable);
        imgChartEdit.setEnabled(enable);
        txtChartEdit.setEnabled(enable);
    }

    /**
     * 设置图表钻取操作，可用不可用
     */
    public void setChartDrillEnable(boolean enable) {
        rlChartDrill.setEnabled(enable);
        imgChartDrill.setEnabled(enable);
        txtChartDrill.setEnabled(enable);
    }

    /**
     * 设置切换图表类型，可用不可用
     */
    public void setChartTypeEnable(boolean enable) {
        rlChartType.setEnabled(enable);
        imgChartType.setEnabled(enable);
        txtChartType.setEnabled(enable);
    }

    /**
     * Same pattern for the slicer item, which governs code 3.
     */
    public void setChartSlicerEnable(boolean enable) {
        rlChartSlicer.setEnabled(enable);
        imgChartSlicer.setEnabled(enable);
        txtChartSlicer.setEnabled(enable);
    }
}

/*
 * A banner that shows one tip at a time with configurable text, background colour, an optional
 * refresh button and a display time. Setters write into a shared TipConfig, and show() applies a
 * copy of it to the views. For a positive duration show() schedules tipRunnable; for -1 it keeps
 * the tip as the single entry of tipQueue. When tipRunnable fires it re-shows a queued persistent
 * tip if there is one and otherwise hides the banner, so a timed tip shown over a persistent one
 * gives way back to it. dismiss clears the queue and resets the config.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

public class FloatingTipView extends FrameLayout {

    @BindView(R.id.txt_floating_tip)
    FxTextView txtFloatingTip;
    @BindView(R.id.rl_right_refresh)
    RelativeLayout rlRightRefresh;

    private Context context;
    private View container;
    private OnRefreshListener refreshListener;
    private TipConfig config;

    public interface OnRefreshListener {
        void onRefresh(View v);
    }

    public FloatingTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public FloatingTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingTipView(final Context context) {
        this(context, null);
    }


    /**
     * 待展示的提示信息集合
     */
    private ArrayList<TipConfig> tipQueue = new ArrayList<>();
    /**
     * Bound to the thread that creates the view; show and dismiss cancel its pending posts.
     */
    private Handler handler = new Handler();
    Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            //先去掉前一个信息赋予的定时任务
            handler.removeCallbacks(tipRunnable);
            //判断如果tipQueue中还有待展示的信息，则展示即将展示的
            //如果tipQueue中待展示的信息为空，则隐藏FloatingTipView
            if (tipQueue != null && !tipQueue.isEmpty()) {
                // The queued values are copied into the shared config rather than replacing it, so
                // show() sees duration -1 again and keeps the tip queued.
                TipConfig config = tipQueue.get(0);
                FloatingTipView.this.config.text = config.text;
                FloatingTipView.this.config.textColor = config.textColor;
                FloatingTipView.this.config.backgroundColor = config.backgroundColor;
                FloatingTipView.this.config.duration = config.duration;
                FloatingTipView.this.config.showRefresh = config.showRefresh;
                show();
            } else {
                hide();
            }
        }
    };

    private void initView() {
        container = View.inflate(context, R.layout.layout_floating_tip_view, this);
        ButterKnife.bind(container);
        // The config is created once, then reused, and only reset by resetConfig.
        this.config = this.config == null ? new TipConfig() : this.config;
        resetConfig();
    }

    private void resetConfig() {
        config.text = "";
        config.textColor = ContextCompat.getColor(context, R.color.white);
        config.backgroundColor = ContextCompat.getColor(context, R.color.floatingtip_F5A623);
        // Default display time in milliseconds.
        config.duration = 1000;
        config.showRefresh = false;
    }

    @OnClick({R.id.rl_right_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_right_refresh://刷新页面
                if (refreshListener != null) {
                    refreshListener.onRefresh(view);
                }
                break;
            default:
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Used both as the mutable pending config and as the snapshots stored in tipQueue.
     */
    public class TipConfig {
        String text;
        int textColor;
        int backgroundColor;
        boolean showRefresh;
        int duration;
    }

    /**
     * 使用此函数设置的config值，会被持有引用
     */
    public FloatingTipView setText(String text) {
        config.text = text;
        return this;
    }

    public FloatingTipView setTextRes(int resid) {
        config.text = context.getResources().getString(resid);
        return this;
    }

    public FloatingTipView setTipBackgroundColor(int color) {
        config.backgroundColor = color;
        return this;
    }

    public FloatingTipView setShowRefresh(boolean visable) {
        config.showRefresh = visable;
        return this;
    }

    public FloatingTipView setDuration(int duration) {
        config.duration = duration;
        return this;
    }

    public FloatingTipView withOrangeStyle() {
        return setTipBackgroundColor(ContextCompat.getColor(context, R.color.floatingtip_F5A623));
    }

    public FloatingTipView withGrayStyle() {
        return setTipBackgroundColor(ContextCompat.getColor(context, R.color.floatingtip_616870));
    }

    public void show() {
        // Cancels any pending timer first, so a new tip cuts short the remaining time of the
        // previous one.
        handler.removeCallbacksAndMessages(null);
        // The snapshot keeps later setter calls on the shared config from altering what was shown
        // or queued.
        TipConfig copyConfig = copyConfig(this.config);
        container.setBackgroundColor(copyConfig.backgroundColor);
        txtFloatingTip.setTextColor(copyConfig.textColor);
        txtFloatingTip.setText(TextUtils.isEmpty(copyConfig.text) ? "" : copyConfig.text);
        rlRightRefresh.setVisibility(copyConfig.showRefresh ? View.VISIBLE : View.GONE);
        // The enter animation runs only when the banner appears; updating one that is already
        // visible changes content without animating.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            this.setAnimation(AnimationUtils.loadAnimation(context, R.anim.page_enter));
        }
        // -1 means the tip stays until dismissed: it becomes the only queue entry and no timer is
        // posted. Any other value, such as 1000, hides the banner or restores the queued tip after
        // that many milliseconds.
        if (this.config.duration == -1) {
            tipQueue.clear();
            tipQueue.add(copyConfig);
        } else {
            handler.postDelayed(tipRunnable, copyConfig.duration);
        }
    }

    public void hide() {
        dismiss(true);
    }

    public void dismiss(boolean animation) {
        // Without animation the view's visibility is left unchanged; only the timer, queue and
        // config are reset.
        handler.removeCallbacks(tipRunnable);
        if (tipQueue != null) {
            tipQueue.clear();
        }
        if (animation) {
            this.setAnimation(AnimationUtils.loadAnimation(context, R.anim.page_exits));
            setVisibility(View.INVISIBLE);
        }
        //重置config，避免默认config被持有引用
        resetConfig();
    }

    private TipConfig copyConfig(TipConfig config) {
        TipConfig copyConfig = new TipConfig();
        copyConfig.text = config.text;
        copyConfig.textColor = config.textColor;
        copyConfig.backgroundColor = config.backgroundColor;
        copyConfig.duration = config.duration;
        copyConfig.showRefresh = config.showRefresh;
        return copyConfig;
    }


    /**
     * 显示灰色背景的浮层
     */
    public void showGrayTip(String text, boolean showRefresh, int duration) {
        // Values not set in this chain, such as text colour, carry over in config from earlier
        // calls until a dismiss resets them.
        setText(text).setShowRefresh(showRefresh).setDuration(duration).withGrayStyle().show();
    }

    /**
     * 显示当前网络正在连接，可自动隐藏
     */
    public void showConnecting() {
        // If the device is already connected, the connecting tip is replaced at once by the
        // has-network tip, whose show() cancels the connecting timer.
        setTextRes(R.string.network_connecting).setShowRefresh(false).setDuration(1000).withGrayStyle().show();
        if (NetworkUtils.isConnected()) {
            showHasNetwork();
        }
    }

    /**
     * 显示暂无网络，不可自动隐藏
     */
    public void showNoNetwork() {
        // Duration -1 keeps this tip until dismissed and lets it return after later timed tips.
        setTextRes(R.string.notnetwork).setShowRefresh(true).setDuration(-1).withGrayStyle().show();
    }

    /**
     * 显示当前已有网络
     */
    public void showHasNetwork() {
        setTextRes(R.string.hasnetwork).setShowRefresh(false).setDuration(1000).withOrangeStyle().show();
    }

    /**
     * 显示橙色背景的浮层
     */
    public void showTip(String message, boolean showRefresh, int duration) {
        setText(message)
                .setShowRefresh(showRefresh)
                .setDuration(duration)
                .withOrangeStyle()
                .show();
    }
}

/*
 * Wires a ClientRecommendActivity to its layout through ButterKnife. The constructor looks up each
 * required view under source, stores it in the activity's fields, and routes clicks on the reset
 * and sure views to the activity's onClick. unbind sets those fields to null and removes the two
 * listeners, so the binding holds no views afterwards. The constructor must run on the UI thread
 * before the activity touches these fields, and unbind may run only once.
 */
package com.zalmevia.fx51desk.intelligent.recommend.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

/**
 * ClientRecommendActivity的视图注入类
 */

public class ClientRecommendActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ClientRecommendActivity target;

    /**
     * Kept so that unbind can detach the click listeners installed on these two views.
     */
    private View resetView;
    private View sureView;

    @UiThread
    public ClientRecommendActivity_ViewBinding(final ClientRecommendActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", ZSwipeRefreshRecyclerView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        View view;
        // findRequiredView throws when the id is missing under source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onClick'");
        target.txtReset = Utils.castView(view, R.id.txt_reset, "field 'txtReset'", FxTextView.class);
        resetView = view;
        // The debouncing listener ignores a quick second tap until the main thread runs its posted
        // re-enable, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_sure, "field 'txtSure' and method 'onClick'");
        target.txtSure = Utils.castView(view, R.id.txt_sure, "field 'txtSure'", FxTextView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClientRecommendActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerview = null;
        target.txtNoContent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
        target.txtReset = null;
        target.txtSure = null;
        target.rlOperation = null;

        resetView.setOnClickListener(null);
        resetView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}

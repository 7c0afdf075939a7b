/*
 * Connects the activity's five view fields to views in the inflated layout by id, and detaches
 * them again. The constructor fills every field, and unbind clears the fields and the held
 * activity, so it can run only once per binding.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartConditionSelectActivity_ViewBinding implements Unbinder {
    private ChartConditionSelectActivity activity;

    @UiThread
    public ChartConditionSelectActivity_ViewBinding(ChartConditionSelectActivity activity, View source) {
        this.activity = activity;
        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type, so a layout without one of these ids fails at bind time rather than
        // later.
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_constraint, "field 'recyclerView'", RecyclerView.class);
        activity.rlNoContent = Utils.findRequiredViewAsType(source, R.id.rl_no_content, "field 'rlNoContent'", RelativeLayout.class);
        activity.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        activity.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChartConditionSelectActivity target = activity;
        // A second unbind call throws here, because the first call already set activity to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The held reference is cleared before the fields, so the binding no longer keeps the
        // activity reachable.
        activity = null;
        target.titleBar = null;
        target.recyclerView = null;
        target.rlNoContent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

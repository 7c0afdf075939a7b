/*
 * Butter Knife binding for ClueFilterActivity. The constructor finds each bound id in the source
 * view and casts it to the field's type. For the five clickable ids it also attaches a debouncing
 * listener that forwards to onViewClick. Those five views are kept in their own fields so that
 * unbind can detach the listeners after the activity's fields are cleared. unbind may run only
 * once, and a second call throws IllegalStateException.
 */
package com.zalmevia.fx51desk.clue.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueFilterActivity_ViewBinding implements Unbinder {
    private ClueFilterActivity target;

    /**
     * These references let unbind remove listeners even after the target's matching fields have
     * been set to null.
     */
    private View statusClickView, importClickView, industryClickView, resetClickView, sureClickView;

    @UiThread
    public ClueFilterActivity_ViewBinding(final ClueFilterActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout, and the quoted
        // description names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        View statusView = Utils.findRequiredView(source, R.id.scv_status, "field 'scvStatus' and method 'onViewClick'");
        // One lookup serves both the field and the click binding. The view is cast to
        // SelectCellView for the field and kept as a plain View for removing the listener later.
        target.scvStatus = Utils.castView(statusView, R.id.scv_status, "field 'scvStatus'", SelectCellView.class);
        statusClickView = statusView;
        // The debouncing listener ignores further clicks until the current one is handled, so a
        // fast double tap runs onViewClick once.
        statusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.recyclerViewStatus = Utils.findRequiredViewAsType(source, R.id.recyclerView_status, "field 'recyclerViewStatus'", RecyclerView.class);
        View importView = Utils.findRequiredView(source, R.id.scv_import, "field 'scvImport' and method 'onViewClick'");
        target.scvImport = Utils.castView(importView, R.id.scv_import, "field 'scvImport'", SelectCellView.class);
        importClickView = importView;
        importView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.recyclerViewImport = Utils.findRequiredViewAsType(source, R.id.recyclerView_import, "field 'recyclerViewImport'", RecyclerView.class);
        View industryView = Utils.findRequiredView(source, R.id.scv_industry, "field 'scvIndustry' and method 'onViewClick'");
        target.scvIndustry = Utils.castView(industryView, R.id.scv_industry, "field 'scvIndustry'", SelectCellView.class);
        industryClickView = industryView;
        industryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.recyclerViewIndustry = Utils.findRequiredViewAsType(source, R.id.recyclerView_industry, "field 'recyclerViewIndustry'", RecyclerView.class);
        View resetView = Utils.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onViewClick'");
        target.txtReset = Utils.castView(resetView, R.id.txt_reset, "field 'txtReset'", FxTextView.class);
        resetClickView = resetView;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View sureView = Utils.findRequiredView(source, R.id.txt_sure, "field 'txtSure' and method 'onViewClick'");
        target.txtSure = Utils.castView(sureView, R.id.txt_sure, "field 'txtSure'", FxTextView.class);
        sureClickView = sureView;
        sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // These three views have no click binding, so a find and a cast are enough.
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClueFilterActivity target = this.target;
        // Clearing target first makes a second unbind fail at once instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.scvStatus = null;
        target.recyclerViewStatus = null;
        target.scvImport = null;
        target.recyclerViewImport = null;
        target.scvIndustry = null;
        target.recyclerViewIndustry = null;
        target.txtReset = null;
        target.txtSure = null;
        target.rlOperation = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // Removing the listeners drops the anonymous listeners, which hold the activity, from
        // views that may outlive it.
        statusClickView.setOnClickListener(null);
        statusClickView = null;
        importClickView.setOnClickListener(null);
        importClickView = null;
        industryClickView.setOnClickListener(null);
        industryClickView = null;
        resetClickView.setOnClickListener(null);
        resetClickView = null;
        sureClickView.setOnClickListener(null);
        sureClickView = null;
    }
}

/*
 * Wires DrawerActivity to its layout: the constructor looks up each view by id, stores it in the
 * activity's field, and attaches debounced click listeners that forward the clicked view to
 * DrawerActivity.onClick. The edge, share and open views are also kept here so unbind can detach
 * their listeners later. unbind clears every bound field and listener and works only once, since a
 * second call finds the target already cleared and throws.
 */
package com.zalmevia.fx51desk.intelligent.drawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.view.CircularRing;
import com.zalmevia.fx51desk.common.customview.view.LinearScoreChart;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class DrawerActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private DrawerActivity target;

    /**
     * These three views are held only so unbind can remove their click listeners; share and open
     * have no field in the activity at all.
     */
    private View viewEdgeView;
    private View shareButton;
    private View openButton;

    @UiThread
    public DrawerActivity_ViewBinding(DrawerActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.view_edge, "field 'viewEdge' and method 'onClick'");
        target.viewEdge = view;
        viewEdgeView = view;
        // All three listeners pass the clicked view to the single onClick, which tells the ids
        // apart with its switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType also casts the view to the given class, so a layout widget of
        // another type fails here rather than at first use.
        target.txtIndustryName = Utils.findRequiredViewAsType(source, R.id.txt_industry_name, "field 'txtIndustryName'", FxTextView.class);
        target.scrollviewDrawer = Utils.findRequiredViewAsType(source, R.id.scrollview_drawer, "field 'scrollviewDrawer'", ScrollView.class);
        target.txtRecommendSource = Utils.findRequiredViewAsType(source, R.id.txt_recommend_source, "field 'txtRecommendSource'", FxTextView.class);
        target.llClueLayout = Utils.findRequiredViewAsType(source, R.id.ll_clue_layout, "field 'llClueLayout'", LinearLayout.class);
        target.txtClueName = Utils.findRequiredViewAsType(source, R.id.txt_clue_name, "field 'txtClueName'", FxTextView.class);
        target.txtIndustryType = Utils.findRequiredViewAsType(source, R.id.txt_industry_type, "field 'txtIndustryType'", FxTextView.class);
        target.rbRecommendScore = Utils.findRequiredViewAsType(source, R.id.rb_recommend_score, "field 'rbRecommendScore'", RatingBar.class);
        target.lsFoundTime = Utils.findRequiredViewAsType(source, R.id.ls_found_time, "field 'lsFoundTime'", LinearScoreChart.class);
        target.lsMaturityRate = Utils.findRequiredViewAsType(source, R.id.ls_maturity_rate, "field 'lsMaturityRate'", LinearScoreChart.class);
        target.lsAttentionRate = Utils.findRequiredViewAsType(source, R.id.ls_attention_rate, "field 'lsAttentionRate'", LinearScoreChart.class);
        target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
        target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", CircularRing.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        // Share and open are bound for clicks only, so only the method name appears in their
        // description.
        view = Utils.findRequiredView(source, R.id.ll_operation_share, "method 'onClick'");
        shareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_operation_open, "method 'onClick'");
        openButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawerActivity target = this.target;
        // Throwing on a second call makes a double unbind visible instead of silently working on a
        // null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so the check above fails on any later call.
        this.target = null;

        target.viewEdge = null;
        target.txtIndustryName = null;
        target.scrollviewDrawer = null;
        target.txtRecommendSource = null;
        target.llClueLayout = null;
        target.txtClueName = null;
        target.txtIndustryType = null;
        target.rbRecommendScore = null;
        target.lsFoundTime = null;
        target.lsMaturityRate = null;
        target.lsAttentionRate = null;
        target.llScore = null;
        target.llError = null;
        target.loading = null;
        target.floatingTip = null;

        // The anonymous listeners hold the activity captured in the constructor, so they are
        // removed from each view before the view references are dropped.
        viewEdgeView.setOnClickListener(null);
        viewEdgeView = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
        openButton.setOnClickListener(null);
        openButton = null;
    }
}

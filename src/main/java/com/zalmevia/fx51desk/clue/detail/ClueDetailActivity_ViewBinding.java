/*
 * Wires ClueDetailActivity to its layout. The constructor looks up each annotated view in the
 * given root, casts it to the field's type and stores it on the activity. It then attaches
 * debounced click listeners to the three tiles, and each listener forwards to onViewClicked. The
 * three tile views are kept in fields so that unbind can later detach their listeners. unbind
 * clears every view field on the activity and may run once per binding; a second call throws.
 */
package com.zalmevia.fx51desk.clue.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CombineChartView;
import com.evvarex.baselibrary.view.widget.GroupChartIndicator;

public class ClueDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind and serves as the marker that the bindings are cleared.
     */
    private ClueDetailActivity target;

    /**
     * Tile views held so that unbind can remove their click listeners.
     */
    private View view2131231103;
    private View view2131231106;
    private View view2131231100;

    @UiThread
    public ClueDetailActivity_ViewBinding(final ClueDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // layout, and castView fails when the view has a different type, so a layout mismatch
        // surfaces at bind time.
        view = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = Utils.castView(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.txt_chart_measure, "field 'txtChartMeasure'");
        target.txtChartMeasure = Utils.castView(view, R.id.txt_chart_measure, "field 'txtChartMeasure'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.txt_chart_group, "field 'txtChartGroup'");
        target.txtChartGroup = Utils.castView(view, R.id.txt_chart_group, "field 'txtChartGroup'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.groupChartIndicator, "field 'groupChartIndicator'");
        target.groupChartIndicator = Utils.castView(view, R.id.groupChartIndicator, "field 'groupChartIndicator'", GroupChartIndicator.class);
        view = Utils.findRequiredView(source, R.id.txt_sum, "field 'txtSum'");
        target.txtSum = Utils.castView(view, R.id.txt_sum, "field 'txtSum'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.combineChartView, "field 'combineChartView'");
        target.combineChartView = Utils.castView(view, R.id.combineChartView, "field 'combineChartView'", CombineChartView.class);
        view = Utils.findRequiredView(source, R.id.floating_tip, "field 'floatingTip'");
        target.floatingTip = Utils.castView(view, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        view = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.loadingLayout = Utils.castView(view, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a double
        // tap on a tile opens one page.
        view = Utils.findRequiredView(source, R.id.scv_config_info, "method 'onViewClicked'");
        view2131231100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scv_import, "method 'onViewClicked'");
        view2131231103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scv_project_info, "method 'onViewClicked'");
        view2131231106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local and nulling the field first makes a second call hit the exception
        // below.
        ClueDetailActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.txtChartMeasure = null;
        target.txtChartGroup = null;
        target.groupChartIndicator = null;
        target.txtSum = null;
        target.combineChartView = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // Removing the listeners drops their references back to the activity.
        view2131231100.setOnClickListener(null);
        view2131231100 = null;
        view2131231103.setOnClickListener(null);
        view2131231103 = null;
        view2131231106.setOnClickListener(null);
        view2131231106 = null;
    }
}

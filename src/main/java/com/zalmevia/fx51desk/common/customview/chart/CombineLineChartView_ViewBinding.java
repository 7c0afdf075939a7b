/*
 * ButterKnife binding for CombineLineChartView. The constructor looks up the indicator, the chart
 * and the touch text view in source and assigns them to the view's fields, and unbind nulls them
 * again once.
 */
package com.zalmevia.fx51desk.common.customview.chart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.evvarex.baselibrary.view.CombineChart;
import com.evvarex.baselibrary.view.chart.CombineChartIndicator;

public class CombineLineChartView_ViewBinding implements Unbinder {

    private CombineLineChartView target;

    /**
     * Each lookup throws when the id is missing from source or the view has a different type, so
     * the inflated layout must contain all three views.
     */
    @UiThread
    public CombineLineChartView_ViewBinding(CombineLineChartView target, View source) {
        this.target = target;

        target.combineChartIndicator = Utils.findRequiredViewAsType(
                source, R.id.combineChartIndicator, "field 'combineChartIndicator'", CombineChartIndicator.class);
        target.combineChart = Utils.findRequiredViewAsType(
                source, R.id.combineChart, "field 'combineChart'", CombineChart.class);
        target.txtTouchIndicator = Utils.findRequiredViewAsType(
                source, R.id.txt_touch_indicator, "field 'txtTouchIndicator'", FxTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        CombineLineChartView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.combineChartIndicator = null;
        target.combineChart = null;
        target.txtTouchIndicator = null;
    }
}

/*
 * Attaches a CombineChartView to its axis labels, chart group, touch hint view and empty-content
 * label, all found by ID under a root view. The constructor must run before the chart uses those
 * fields. Any missing or mistyped view makes it throw. unbind sets all five fields back to null
 * and may run only once.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.evvarex.baselibrary.view.viewgroup.ChartViewGroup;
import com.evvarex.baselibrary.view.widget.VerticalTextView;

public class CombineChartView_ViewBinding implements Unbinder {
  private CombineChartView target;

  @UiThread
  public CombineChartView_ViewBinding(CombineChartView target, View source) {
    this.target = target;

    target.txtXAxis = Utils.findRequiredViewAsType(source, R.id.txt_x_axis, "field 'txtXAxis'", FxTextView.class);
    target.txtYAxis = Utils.findRequiredViewAsType(source, R.id.txt_y_axis, "field 'txtYAxis'", VerticalTextView.class);
    target.chartViewGroup = Utils.findRequiredViewAsType(source, R.id.chartViewGroup, "field 'chartViewGroup'", ChartViewGroup.class);
    target.chartTouchHintView = Utils.findRequiredViewAsType(source, R.id.chartTouchHintView, "field 'chartTouchHintView'", ChartTouchHintView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombineChartView target = this.target;
    // A repeated unbind lands here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtXAxis = null;
    target.txtYAxis = null;
    target.chartViewGroup = null;
    target.chartTouchHintView = null;
    target.txtNoContent = null;
  }
}

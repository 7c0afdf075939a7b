/*
 * Looks up the drill layer screen's six views in the given root view and stores them in the
 * activity's fields, failing at once if any id is absent or has the wrong type. unbind later
 * clears those same fields so the activity no longer holds the views.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CanvasDrillOperateView;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CanvasOperateView;

public class CanvasDrillLayerActivity_ViewBinding implements Unbinder {
  private CanvasDrillLayerActivity target;

  @UiThread
  public CanvasDrillLayerActivity_ViewBinding(CanvasDrillLayerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class, so a layout
    // change that drops one of these views fails at bind time rather than later as a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.flChartContent = Utils.findRequiredViewAsType(source, R.id.fl_chart_content, "field 'flChartContent'", FrameLayout.class);
    target.canvasOperateView = Utils.findRequiredViewAsType(source, R.id.co_canvas_operate, "field 'canvasOperateView'", CanvasOperateView.class);
    target.canvasDrillOperateView = Utils.findRequiredViewAsType(source, R.id.cdo_drill_operate, "field 'canvasDrillOperateView'", CanvasDrillOperateView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasDrillLayerActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so any view added there needs a
    // matching line here.
    target.titleBar = null;
    target.flChartContent = null;
    target.canvasOperateView = null;
    target.canvasDrillOperateView = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

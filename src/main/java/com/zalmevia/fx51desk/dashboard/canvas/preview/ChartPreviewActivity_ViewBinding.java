/*
 * Connects ChartPreviewActivity to its layout. The constructor looks up six views in the given
 * root view and stores them in the activity's fields, and unbind later clears those fields. The
 * constructor must run after the layout exists, and unbind may be called only once per binding.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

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

public class ChartPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind and null afterwards, which is how a second unbind is
   * detected.
   */
  private ChartPreviewActivity target;

  @UiThread
  public ChartPreviewActivity_ViewBinding(ChartPreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // of another class, so a layout mismatch fails at bind time rather than as a later null.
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
    ChartPreviewActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.titleBar = null;
    target.flChartContent = null;
    target.canvasOperateView = null;
    target.canvasDrillOperateView = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

/*
 * Attaches a CanvasPlotTypeActivity to its title bar, chart-type RecyclerView and floating tip,
 * looked up by ID under a root view, and nulls those fields again in unbind. The constructor must
 * run before initData uses the views. Any missing or mistyped view makes it throw.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CanvasPlotTypeActivity_ViewBinding implements Unbinder {
  private CanvasPlotTypeActivity target;

  @UiThread
  public CanvasPlotTypeActivity_ViewBinding(CanvasPlotTypeActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_chart_type, "field 'recyclerView'", RecyclerView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasPlotTypeActivity target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.floatingTip = null;
  }
}

/*
 * Looks up each view of a CanvasPage layout by id and assigns it to the matching field of the
 * page; unbind later sets all those fields back to null. The constructor runs on the UI thread
 * with the inflated root as source. unbind may run only once, since a second call finds the page
 * reference cleared and throws.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.ChartConfigView;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CombineChartView;
import com.evvarex.baselibrary.view.widget.GroupChartIndicator;

public class CanvasPage_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private CanvasPage page;

  @UiThread
  public CanvasPage_ViewBinding(CanvasPage page, View source) {
    this.page = page;

    // Each lookup throws, naming the field, if the id is absent under source or its view is of
    // another type.
    page.recyclerViewSlicer = Utils.findRequiredViewAsType(source, R.id.recyclerView_slicer, "field 'recyclerViewSlicer'", RecyclerView.class);
    page.chartConfigView = Utils.findRequiredViewAsType(source, R.id.chartConfigView, "field 'chartConfigView'", ChartConfigView.class);
    page.groupChartIndicator = Utils.findRequiredViewAsType(source, R.id.groupChartIndicator, "field 'groupChartIndicator'", GroupChartIndicator.class);
    page.txtSum = Utils.findRequiredViewAsType(source, R.id.txt_sum, "field 'txtSum'", FxTextView.class);
    page.llConversionHint = Utils.findRequiredViewAsType(source, R.id.ll_conversion_hint, "field 'llConversionHint'", LinearLayout.class);
    page.llTooMuchData = Utils.findRequiredViewAsType(source, R.id.ll_too_much_data, "field 'llTooMuchData'", LinearLayout.class);
    page.txtTooMuchData = Utils.findRequiredViewAsType(source, R.id.txt_too_much_data, "field 'txtTooMuchData'", FxTextView.class);
    page.scrollTable = Utils.findRequiredViewAsType(source, R.id.scrollTable, "field 'scrollTable'", ScrollTable.class);
    page.combineChartView = Utils.findRequiredViewAsType(source, R.id.combineChartView, "field 'combineChartView'", CombineChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasPage target = this.page;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails the check above.
    this.page = null;

    target.recyclerViewSlicer = null;
    target.chartConfigView = null;
    target.groupChartIndicator = null;
    target.txtSum = null;
    target.llConversionHint = null;
    target.llTooMuchData = null;
    target.txtTooMuchData = null;
    target.scrollTable = null;
    target.combineChartView = null;
  }
}

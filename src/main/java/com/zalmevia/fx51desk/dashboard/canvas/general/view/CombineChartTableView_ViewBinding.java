/*
 * Attaches a CombineChartTableView to its ScrollTable and CombineChartView children found under a
 * root view, and clears those fields again in unbind. Both views must exist with the right types
 * or the constructor throws.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ScrollTable;

public class CombineChartTableView_ViewBinding implements Unbinder {
  private CombineChartTableView target;

  @UiThread
  public CombineChartTableView_ViewBinding(CombineChartTableView target, View source) {
    this.target = target;

    target.scrollTable = Utils.findRequiredViewAsType(source, R.id.scrollTable, "field 'scrollTable'", ScrollTable.class);
    target.combineChartView = Utils.findRequiredViewAsType(source, R.id.combineChartView, "field 'combineChartView'", CombineChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombineChartTableView target = this.target;
    // Calling unbind twice throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollTable = null;
    target.combineChartView = null;
  }
}

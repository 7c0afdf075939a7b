/*
 * Connects ChartPreviewDetailActivity to its inflated layout. The constructor finds the seven
 * views that the activity's @BindView fields name and assigns them, and unbind nulls the same
 * seven fields. The ids here must stay in step with those annotations for binding to succeed.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.ChartConfigView;

public class ChartPreviewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. Becoming null is what marks the binding as cleared.
   */
  private ChartPreviewDetailActivity target;

  @UiThread
  public ChartPreviewDetailActivity_ViewBinding(ChartPreviewDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if source lacks the id or holds a view of a
    // different class, so a broken layout fails here instead of later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", FxTextView.class);
    target.chartConfigView = Utils.findRequiredViewAsType(source, R.id.chartConfigView, "field 'chartConfigView'", ChartConfigView.class);
    target.scrollTable = Utils.findRequiredViewAsType(source, R.id.scrollTable, "field 'scrollTable'", ScrollTable.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartPreviewDetailActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field releases the activity's hold on its views.
    target.titleBar = null;
    target.txtName = null;
    target.chartConfigView = null;
    target.scrollTable = null;
    target.txtNoContent = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

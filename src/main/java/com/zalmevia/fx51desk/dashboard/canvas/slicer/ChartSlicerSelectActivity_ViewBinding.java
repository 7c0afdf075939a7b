/*
 * Connects the activity's annotated view fields to the inflated layout and later clears them. The
 * constructor looks up each view by id in source and casts it to its field type. unbind sets those
 * fields back to null and may run once only: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.zalmevia.fx51desk.dashboard.canvas.slicer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartSlicerSelectActivity_ViewBinding implements Unbinder {
  private ChartSlicerSelectActivity target;

  @UiThread
  public ChartSlicerSelectActivity_ViewBinding(ChartSlicerSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.txtContentTitle = Utils.findRequiredViewAsType(source, R.id.txt_content_title, "field 'txtContentTitle'", FxTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartSlicerSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeated unbind fails at the check above.
    this.target = null;

    target.titleBar = null;
    target.txtContentTitle = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

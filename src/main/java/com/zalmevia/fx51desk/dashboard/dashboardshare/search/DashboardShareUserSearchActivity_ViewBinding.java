/*
 * Connects DashboardShareUserSearchActivity's annotated view fields to the views of an inflated
 * layout and later clears them. The constructor looks up each id under source and casts it to the
 * field's type; unbind nulls the same five fields and can succeed only once per binding.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class DashboardShareUserSearchActivity_ViewBinding implements Unbinder {
  private DashboardShareUserSearchActivity target;

  @UiThread
  public DashboardShareUserSearchActivity_ViewBinding(DashboardShareUserSearchActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or of another type, naming the quoted
    // field in its message, so a layout mismatch surfaces at bind time.
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'recyclerView'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardShareUserSearchActivity target = this.target;
    // target is cleared before the fields, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSearch = null;
    target.recyclerView = null;
    target.rlNoData = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

/*
 * Connects ClueSearchActivity to its layout. The constructor finds five views by id in the given
 * root and stores them in the activity's @BindView fields, and unbind clears the activity
 * reference and those fields.
 */
package com.zalmevia.fx51desk.clue.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class ClueSearchActivity_ViewBinding implements Unbinder {
  private ClueSearchActivity target;
  @UiThread
  public ClueSearchActivity_ViewBinding(ClueSearchActivity target, View source) {
    this.target = target;
    // Each lookup fails with an exception if the id is missing or the view has a different type.
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_search, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }
  @Override
  @CallSuper
  public void unbind() {
    ClueSearchActivity target = this.target;
    // A second unbind throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.viewSearch = null;
    target.recyclerView = null;
    target.rlNoData = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

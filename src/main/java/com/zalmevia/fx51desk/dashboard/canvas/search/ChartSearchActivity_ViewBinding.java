/*
 * Binds ChartSearchActivity's six view fields to views found under a source view and routes clicks
 * on the list-switch image to onViewClick; unbind undoes both.
 */
package com.zalmevia.fx51desk.dashboard.canvas.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class ChartSearchActivity_ViewBinding implements Unbinder {
  private ChartSearchActivity target;

  /**
   * Kept so unbind can remove the click listener after the target reference is cleared.
   */
  private View imgListSwitchView;

  @UiThread
  public ChartSearchActivity_ViewBinding(ChartSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", FxSearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView'", ZRecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    // The switch view is looked up once and then cast, because the same view is needed both as a
    // field and as the click target.
    view = Utils.findRequiredView(source, R.id.img_list_switch, "field 'imgListSwitch' and method 'onViewClick'");
    target.imgListSwitch = Utils.castView(view, R.id.img_list_switch, "field 'imgListSwitch'", ImageView.class);
    imgListSwitchView = view;
    // Rapid repeated clicks are filtered before being forwarded to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartSearchActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.rlNoData = null;
    target.imgListSwitch = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    imgListSwitchView.setOnClickListener(null);
    imgListSwitchView = null;
  }
}

/*
 * Assigns the five @BindView fields of SelectUserSearchActivity from views found by id under the
 * given root view, and clears them again in unbind.
 */
package com.zalmevia.fx51desk.customershare.share.search.selectusersearch;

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

public class SelectUserSearchActivity_ViewBinding implements Unbinder {
  private SelectUserSearchActivity target;

  @UiThread
  public SelectUserSearchActivity_ViewBinding(SelectUserSearchActivity target, View source) {
    this.target = target;

    // Butterknife throws an error naming the field if the id is missing or the view has another
    // type.
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserSearchActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before its fields are nulled.
    this.target = null;

    target.viewSearch = null;
    target.lvSearch = null;
    target.rlNoData = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

/*
 * Connects the activity's five view fields to views in the inflated layout and clears them again.
 * The constructor looks each one up by id in source and casts it to the field's type, failing with
 * an error that includes the quoted field description when a view is missing or of another type.
 * unbind nulls every field.
 */
package com.zalmevia.fx51desk.customershare.share.search.favoritesharesearch;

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

public class FavoriteShareSearchActivity_ViewBinding implements Unbinder {
  private FavoriteShareSearchActivity target;

  @UiThread
  public FavoriteShareSearchActivity_ViewBinding(FavoriteShareSearchActivity target, View source) {
    this.target = target;

    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteShareSearchActivity target = this.target;
    // unbind works only once: the target reference is cleared before the fields, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSearch = null;
    target.lvSearch = null;
    target.rlNoData = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

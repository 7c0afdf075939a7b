/*
 * Connects the activity's five view fields to views in the inflated layout and clears them again.
 * The constructor finds each one by id in source and casts it to the field's type, with lv_search
 * going to the recyclerView field as a ZRecyclerView. A missing or mistyped view fails with an
 * error that includes the quoted field description.
 */
package com.zalmevia.fx51desk.customershare.share.search.intelligentsharesearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class IntelligentShareSearchActivity_ViewBinding implements Unbinder {
  private IntelligentShareSearchActivity target;

  @UiThread
  public IntelligentShareSearchActivity_ViewBinding(IntelligentShareSearchActivity target,
      View source) {
    this.target = target;

    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'recyclerView'", ZRecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligentShareSearchActivity target = this.target;
    // unbind works only once: the target reference is cleared before the fields, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSearch = null;
    target.recyclerView = null;
    target.rlNoData = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

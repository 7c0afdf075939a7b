/*
 * Binds the five @BindView fields of IntelligentSearchActivity to views found by id in source, and
 * nulls them on unbind, which may run only once.
 */
package com.zalmevia.fx51desk.intelligent.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class IntelligentSearchActivity_ViewBinding implements Unbinder {
  private IntelligentSearchActivity target;

  @UiThread
  public IntelligentSearchActivity_ViewBinding(IntelligentSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, using the quoted field
    // text in the message; rcy_recomment_list must be a ZRecyclerView.
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_recomment_list, "field 'recyclerView'", ZRecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligentSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail at the check above.
    this.target = null;

    target.viewSearch = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

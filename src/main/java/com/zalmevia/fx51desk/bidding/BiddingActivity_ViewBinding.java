/*
 * Attaches BiddingActivity's views to its fields by id, and routes clicks on the
 * txt_start_retrieve view to onViewClick through a debouncing listener. unbind clears the fields
 * and that listener.
 */
package com.zalmevia.fx51desk.bidding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.PaneRecyclerView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class BiddingActivity_ViewBinding implements Unbinder {
  private BiddingActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View startRetrieveView;

  @UiThread
  public BiddingActivity_ViewBinding(final BiddingActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", PaneRecyclerView.class);
    target.llNoContent = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'llNoContent'", LinearLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_start_retrieve, "method 'onViewClick'");
    startRetrieveView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so a double tap does not start the retrieve screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BiddingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.llNoContent = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    startRetrieveView.setOnClickListener(null);
    startRetrieveView = null;
  }
}

/*
 * Connects DashboardListActivity to its inflated layout: the constructor fills the activity's five
 * view fields by id and type, and sends clicks on the title bar's cancel text and create image to
 * onViewClicked. Both clicked views are kept so unbind() can remove their listeners and drop every
 * reference to the activity and its views.
 */
package com.zalmevia.fx51desk.dashboard.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class DashboardListActivity_ViewBinding implements Unbinder {
  private DashboardListActivity target;

  private View view2131231312;

  private View view2131230899;

  @UiThread
  public DashboardListActivity_ViewBinding(final DashboardListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the activity never
    // runs with a null bound field.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClipEditText.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleview_list, "field 'recycleView'", ZSwipeRefreshRecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_titlebar_cancel, "method 'onViewClicked'");
    view2131231312 = view;
    // The debouncing listener drops further clicks until the current one is handled, so a fast
    // double tap does not open the create screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_titlebar_create, "method 'onViewClicked'");
    view2131230899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind() may run only once; a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashboardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recycleView = null;
    target.txtNoContent = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Clearing the listeners ends the views' hold on the anonymous classes, which reference the
    // activity.
    view2131231312.setOnClickListener(null);
    view2131231312 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
  }
}

/*
 * Connects DashboardFragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view by id, casts it to the field's type and assigns it. It also
 * attaches debouncing listeners to the list switch and the create-dashboard text, and both
 * listeners call onViewClick. unbind reverses this by nulling every field, removing both listeners
 * and dropping the target, so a second unbind throws IllegalStateException.
 */
package com.zalmevia.fx51desk.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View viewImgListSwitch;

  private View viewTxtCreateDashboard;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleview_list, "field 'recycleView'", ZSwipeRefreshRecyclerView.class);
    // This view serves both as the imgListSwitch field and as a click source, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.img_list_switch, "field 'imgListSwitch' and method 'onViewClick'");
    target.imgListSwitch = Utils.castView(view, R.id.img_list_switch, "field 'imgListSwitch'", ImageView.class);
    viewImgListSwitch = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
    // handled. It then forwards the view to onViewClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.rlNoContent = Utils.findRequiredViewAsType(source, R.id.rl_no_content, "field 'rlNoContent'", RelativeLayout.class);
    target.imgJianCreate = Utils.findRequiredViewAsType(source, R.id.img_jian_create, "field 'imgJianCreate'", ImageView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.llNoDashboard = Utils.findRequiredViewAsType(source, R.id.ll_no_dashboard, "field 'llNoDashboard'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    // The create-dashboard text has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.txt_create_dashboard, "method 'onViewClick'");
    viewTxtCreateDashboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.recycleView = null;
    target.imgListSwitch = null;
    target.rlNoContent = null;
    target.imgJianCreate = null;
    target.txtNoContent = null;
    target.llNoDashboard = null;
    target.errorLayout = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    viewImgListSwitch.setOnClickListener(null);
    viewImgListSwitch = null;
    viewTxtCreateDashboard.setOnClickListener(null);
    viewTxtCreateDashboard = null;

    this.target = null;
  }
}

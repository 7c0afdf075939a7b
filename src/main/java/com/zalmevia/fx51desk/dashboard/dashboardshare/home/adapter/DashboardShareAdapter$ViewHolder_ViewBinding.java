/*
 * Wires the five row views of a share-user list item into a DashboardShareAdapter.ViewHolder, and
 * later releases them. The constructor looks up each view by id in the row's root view and assigns
 * it to the holder. unbind nulls those same fields and may be called only once per binding.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class DashboardShareAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the binding counts as cleared.
   */
  private DashboardShareAdapter.ViewHolder target;

  @UiThread
  public DashboardShareAdapter$ViewHolder_ViewBinding(DashboardShareAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout without one of these ids, or with a view of another
    // type there, fails here rather than later at bind time.
    target.txtIndexHeader = Utils.findRequiredViewAsType(source, R.id.txt_index_header, "field 'txtIndexHeader'", FxTextView.class);
    target.ckSelect = Utils.findRequiredViewAsType(source, R.id.ck_select, "field 'ckSelect'", CheckBox.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", FxTextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", FxTextView.class);
    target.rlItemParent = Utils.findRequiredViewAsType(source, R.id.rl_item_parent, "field 'rlItemParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardShareAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIndexHeader = null;
    target.ckSelect = null;
    target.txtName = null;
    target.txtEmail = null;
    target.rlItemParent = null;
  }
}

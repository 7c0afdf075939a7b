/*
 * Connects CustomerShareListActivity's @BindView fields to the views of the inflated layout. The
 * constructor looks up each of the five views by id in source. findRequiredViewAsType fails when a
 * view is missing or has a different type, naming the field in its message. unbind clears every
 * field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.zalmevia.fx51desk.customershare.sharelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CustomerShareListActivity_ViewBinding implements Unbinder {
  private CustomerShareListActivity target;

  @UiThread
  public CustomerShareListActivity_ViewBinding(CustomerShareListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_share_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerShareListActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.errorLayout = null;
    target.floatingTip = null;
  }
}

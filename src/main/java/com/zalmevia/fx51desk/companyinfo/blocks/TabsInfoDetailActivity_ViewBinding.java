/*
 * Connects TabsInfoDetailActivity's five annotated view fields to views found by id under the
 * given root, and clears them again in unbind. Each lookup fails with an exception naming the
 * field if the id is missing or the view has another type, so the detail layout must contain the
 * title bar, table, empty label, tip and loading layer.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class TabsInfoDetailActivity_ViewBinding implements Unbinder {
  private TabsInfoDetailActivity target;

  @UiThread
  public TabsInfoDetailActivity_ViewBinding(TabsInfoDetailActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.scrollTable = Utils.findRequiredViewAsType(source, R.id.scrollTable_list, "field 'scrollTable'", ScrollTable.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    TabsInfoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.scrollTable = null;
    target.txtNoContent = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

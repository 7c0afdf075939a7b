/*
 * Binds the four views of CommonInfoActivity by id when constructed and sets them back to null in
 * unbind. findRequiredViewAsType fails, naming the field, if a view is missing or has another
 * type. unbind can run only once, because it clears target on the first call.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CommonInfoActivity_ViewBinding implements Unbinder {
  private CommonInfoActivity target;

  @UiThread
  public CommonInfoActivity_ViewBinding(CommonInfoActivity target, View source) {
    this.target = target;

    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", TitleBar.class);
    target.lvCommonInfo = Utils.findRequiredViewAsType(source, R.id.lv_common_info, "field 'lvCommonInfo'", RecyclerView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the views makes a second unbind throw instead of touching the
    // activity again.
    this.target = null;

    target.rlTitle = null;
    target.lvCommonInfo = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

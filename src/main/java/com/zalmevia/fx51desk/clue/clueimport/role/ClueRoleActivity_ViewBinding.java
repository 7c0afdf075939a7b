/*
 * Connects ClueRoleActivity's annotated view fields to the views with matching ids in the inflated
 * layout, and clears them again. The constructor finds each id under source with
 * findRequiredViewAsType, which fails if a view is missing or has another type. unbind sets those
 * fields back to null, and it may be called only once.
 */
package com.zalmevia.fx51desk.clue.clueimport.role;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueRoleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind, which lets a later call detect the repeat.
   */
  private ClueRoleActivity target;

  @UiThread
  public ClueRoleActivity_ViewBinding(ClueRoleActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueRoleActivity target = this.target;
    // A repeated unbind throws instead of silently clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.errorLayout = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

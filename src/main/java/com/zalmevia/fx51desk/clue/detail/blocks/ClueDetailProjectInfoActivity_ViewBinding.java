/*
 * Connects the activity's view fields to views in its inflated layout by id, and clears them again
 * on unbind. The constructor looks up each of the seven views with findRequiredViewAsType, whose
 * failure message names the field being bound; unbind sets the same fields back to null.
 */
package com.zalmevia.fx51desk.clue.detail.blocks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueDetailProjectInfoActivity_ViewBinding implements Unbinder {
  private ClueDetailProjectInfoActivity target;

  @UiThread
  public ClueDetailProjectInfoActivity_ViewBinding(ClueDetailProjectInfoActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", FxTextView.class);
    target.scrollTable = Utils.findRequiredViewAsType(source, R.id.scrollTable, "field 'scrollTable'", ScrollTable.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueDetailProjectInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call fails.
    this.target = null;

    target.titleBar = null;
    target.txtName = null;
    target.scrollTable = null;
    target.llContent = null;
    target.floatingTip = null;
    target.errorLayout = null;
    target.loadingLayout = null;
  }
}

/*
 * Connects ClueImportActivity's annotated view fields to the views with matching ids in the
 * inflated layout, and clears them again. The constructor finds each id under source with
 * findRequiredViewAsType, which fails if a view is missing or has another type. unbind sets every
 * one of those fields back to null and may be called only once.
 */
package com.zalmevia.fx51desk.clue.clueimport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueImportActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it to detect a second
   * call.
   */
  private ClueImportActivity target;

  @UiThread
  public ClueImportActivity_ViewBinding(ClueImportActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.scvRole = Utils.findRequiredViewAsType(source, R.id.scv_role, "field 'scvRole'", SelectCellView.class);
    target.groupImport = Utils.findRequiredViewAsType(source, R.id.group_import, "field 'groupImport'", RadioGroup.class);
    target.txtRoleContent = Utils.findRequiredViewAsType(source, R.id.txt_role_content, "field 'txtRoleContent'", FxTextView.class);
    target.edtRoleContent = Utils.findRequiredViewAsType(source, R.id.edt_role_content, "field 'edtRoleContent'", EditText.class);
    target.txtEditLimit = Utils.findRequiredViewAsType(source, R.id.txt_edit_limit, "field 'txtEditLimit'", FxTextView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueImportActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.scvRole = null;
    target.groupImport = null;
    target.txtRoleContent = null;
    target.edtRoleContent = null;
    target.txtEditLimit = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

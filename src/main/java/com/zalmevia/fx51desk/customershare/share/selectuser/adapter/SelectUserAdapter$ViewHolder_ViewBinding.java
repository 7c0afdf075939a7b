/*
 * Binds the five views of one user row into a SelectUserAdapter.ViewHolder by looking each up by
 * id under the row's root view, and clears those fields again on unbind. The constructor fills the
 * holder's fields, and unbind can run only once per binding.
 */
package com.zalmevia.fx51desk.customershare.share.selectuser.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class SelectUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectUserAdapter.ViewHolder target;

  @UiThread
  public SelectUserAdapter$ViewHolder_ViewBinding(SelectUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name only appears in that error message.
    target.txtIndexHeader = Utils.findRequiredViewAsType(source, R.id.txt_index_header, "field 'txtIndexHeader'", FxTextView.class);
    target.ckSelect = Utils.findRequiredViewAsType(source, R.id.ck_select, "field 'ckSelect'", CheckBox.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", FxTextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", FxTextView.class);
    target.rlItemParent = Utils.findRequiredViewAsType(source, R.id.rl_item_parent, "field 'rlItemParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call lands here and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIndexHeader = null;
    target.ckSelect = null;
    target.txtName = null;
    target.txtEmail = null;
    target.rlItemParent = null;
  }
}

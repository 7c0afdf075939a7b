/*
 * Binds the four child views of one lead row to the fields of a SalesLeadsAdapter.ViewHolder and
 * later clears them. The constructor fills the fields from the inflated row view, and unbind()
 * sets them back to null so the holder no longer refers to the views.
 */
package com.zalmevia.fx51desk.clue.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class SalesLeadsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesLeadsAdapter.ViewHolder target;

  @UiThread
  public SalesLeadsAdapter$ViewHolder_ViewBinding(SalesLeadsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup goes by the resource id and casts to the given type, and the quoted field name
    // is passed along with it, so a layout without the id or with a view of the wrong type fails
    // here at bind time.
    target.ckCheck = Utils.findRequiredViewAsType(source, R.id.ck_check, "field 'ckCheck'", CheckBox.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", FxTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", FxTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesLeadsAdapter.ViewHolder target = this.target;
    // A second unbind() throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckCheck = null;
    target.txtName = null;
    target.txtTime = null;
    target.txtStatus = null;
  }
}

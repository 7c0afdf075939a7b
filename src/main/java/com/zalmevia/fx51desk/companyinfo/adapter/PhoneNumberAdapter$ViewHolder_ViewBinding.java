/*
 * Finds the phone number text view in a phone list row and stores it in the holder's
 * txtPhoneNumber field, then nulls it in unbind. The lookup throws if the row layout has no such
 * id or the view is not an FxTextView.
 */
package com.zalmevia.fx51desk.companyinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class PhoneNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhoneNumberAdapter.ViewHolder target;

  @UiThread
  public PhoneNumberAdapter$ViewHolder_ViewBinding(PhoneNumberAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txtPhoneNumber'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumberAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPhoneNumber = null;
  }
}

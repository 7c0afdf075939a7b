/*
 * ButterKnife binding for FxSearchView: the constructor assigns the cancel label and the
 * ClipEditText from source by id and type, and unbind clears both fields. Once the target
 * reference has been cleared, another unbind throws IllegalStateException.
 */
package com.zalmevia.fx51desk.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;

public class FxSearchView_ViewBinding implements Unbinder {
  private FxSearchView target;

  @UiThread
  public FxSearchView_ViewBinding(FxSearchView target, View source) {
    this.target = target;

    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", FxTextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", ClipEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FxSearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCancel = null;
    target.edtSearch = null;
  }
}

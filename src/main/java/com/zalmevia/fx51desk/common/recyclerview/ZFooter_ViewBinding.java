/*
 * Binds ZFooter's txtFooterTitle to the view with id txt_footer_title at construction and clears
 * it on unbind. It keeps the target so a second unbind can be detected.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;

public class ZFooter_ViewBinding implements Unbinder {
  private ZFooter target;

  @UiThread
  public ZFooter_ViewBinding(ZFooter target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView, since the lookup is required.
    target.txtFooterTitle = Utils.findRequiredViewAsType(source, R.id.txt_footer_title, "field 'txtFooterTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZFooter target = this.target;
    // A second unbind throws IllegalStateException, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFooterTitle = null;
  }
}

/*
 * Wires a CommonDeletePopupWindow to its inflated layout. The constructor finds the delete text
 * view, stores it in the window's txtDelete field and routes its clicks through a debouncing
 * listener to onViewClick, keeping its own reference to the view. unbind undoes both steps and may
 * run only once.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class CommonDeletePopupWindow_ViewBinding implements Unbinder {
  private CommonDeletePopupWindow target;

  private View viewTxtDelete;

  @UiThread
  public CommonDeletePopupWindow_ViewBinding(final CommonDeletePopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the layout has no
    // txt_delete, so a layout change fails at bind time and not later.
    view = Utils.findRequiredView(source, R.id.txt_delete, "field 'txtDelete' and method 'onViewClick'");
    target.txtDelete = Utils.castView(view, R.id.txt_delete, "field 'txtDelete'", FxTextView.class);
    viewTxtDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDeletePopupWindow target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDelete = null;

    // Clearing the listener drops the anonymous class's hold on target, so the view no longer
    // keeps the window reachable.
    viewTxtDelete.setOnClickListener(null);
    viewTxtDelete = null;
  }
}

/*
 * Connects a ChartEditPopupWindow to its inflated layout. The constructor finds the delete, copy
 * and move views, stores them in the popup's fields and routes their clicks to onViewClick, and
 * unbind undoes all of that. The view references are also kept here so unbind can detach the
 * listeners after the popup's fields are cleared.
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

public class ChartEditPopupWindow_ViewBinding implements Unbinder {
  private ChartEditPopupWindow target;

  private View viewTxtDelete;

  private View viewTxtCopy;

  private View viewTxtMove;

  @UiThread
  public ChartEditPopupWindow_ViewBinding(ChartEditPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field and method if the
    // layout lacks this id, so a mismatched layout fails when the popup is built.
    view = Utils.findRequiredView(source, R.id.txt_delete, "field 'txtDelete' and method 'onViewClick'");
    target.txtDelete = Utils.castView(view, R.id.txt_delete, "field 'txtDelete'", FxTextView.class);
    viewTxtDelete = view;
    // The debouncing listener drops a click that follows the previous one too closely, so a double
    // tap reports a code once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_copy, "field 'txtCopy' and method 'onViewClick'");
    target.txtCopy = Utils.castView(view, R.id.txt_copy, "field 'txtCopy'", FxTextView.class);
    viewTxtCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_move, "field 'txtMove' and method 'onViewClick'");
    target.txtMove = Utils.castView(view, R.id.txt_move, "field 'txtMove'", FxTextView.class);
    viewTxtMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartEditPopupWindow target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDelete = null;
    target.txtCopy = null;
    target.txtMove = null;

    // Detaching the listeners lets the views drop their reference back to the popup.
    viewTxtDelete.setOnClickListener(null);
    viewTxtDelete = null;
    viewTxtCopy.setOnClickListener(null);
    viewTxtCopy = null;
    viewTxtMove.setOnClickListener(null);
    viewTxtMove = null;
  }
}

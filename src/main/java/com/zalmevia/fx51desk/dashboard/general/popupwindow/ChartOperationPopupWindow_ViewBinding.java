/*
 * Connects ChartOperationPopupWindow to its inflated content: the constructor looks up the three
 * option rows and the cancel text, stores the rows in the popup's fields and points every click at
 * onViewClick. Each clicked view is also kept here so unbind() can detach its listener and drop
 * the references, letting the popup and its views be released.
 */
package com.zalmevia.fx51desk.dashboard.general.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;

public class ChartOperationPopupWindow_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null means the bindings are already released.
   */
  private ChartOperationPopupWindow target;

  private View view2131230933;

  private View view2131230943;

  private View view2131230931;

  private View view2131231200;

  @UiThread
  public ChartOperationPopupWindow_ViewBinding(ChartOperationPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws when the
    // view is not a LinearLayout, so a layout mismatch fails at bind time instead of later with a
    // null field.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClick'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    view2131230933 = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a quick double tap does not call onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_copy, "field 'llCopy' and method 'onViewClick'");
    target.llCopy = Utils.castView(view, R.id.ll_copy, "field 'llCopy'", LinearLayout.class);
    view2131230931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_move, "field 'llMove' and method 'onViewClick'");
    target.llMove = Utils.castView(view, R.id.ll_move, "field 'llMove'", LinearLayout.class);
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The cancel text has no field in the popup, so only its click listener is bound and kept.
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onViewClick'");
    view2131231200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartOperationPopupWindow target = this.target;
    // unbind() works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDelete = null;
    target.llCopy = null;
    target.llMove = null;

    // Removing the listeners ends the views' references to these anonymous classes, which hold the
    // popup.
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131230931.setOnClickListener(null);
    view2131230931 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131231200.setOnClickListener(null);
    view2131231200 = null;
  }
}

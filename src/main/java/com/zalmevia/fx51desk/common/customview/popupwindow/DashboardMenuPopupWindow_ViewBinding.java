/*
 * Binds the create and sort rows of DashboardMenuPopupWindow. Each row's icon and label are only
 * looked up and cast into the window's fields. Each row container is also kept here and given a
 * debouncing listener that calls onViewClick. unbind nulls all six fields and detaches both
 * listeners, and a second call throws IllegalStateException.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class DashboardMenuPopupWindow_ViewBinding implements Unbinder {
  private DashboardMenuPopupWindow target;

  private View viewLlCreate;

  private View viewLlSort;

  @UiThread
  public DashboardMenuPopupWindow_ViewBinding(final DashboardMenuPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines lookup and cast, throwing if img_create is missing or not an
    // ImageView. These views get no listener, so no reference to them is kept here.
    target.imgCreate = Utils.findRequiredViewAsType(source, R.id.img_create, "field 'imgCreate'", ImageView.class);
    target.txtCreate = Utils.findRequiredViewAsType(source, R.id.txt_create, "field 'txtCreate'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_create, "field 'llCreate' and method 'onViewClick'");
    target.llCreate = Utils.castView(view, R.id.ll_create, "field 'llCreate'", LinearLayout.class);
    viewLlCreate = view;
    // The debouncer ignores clicks until a reset posted to the main thread has run, so a burst of
    // taps yields one onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.imgSort = Utils.findRequiredViewAsType(source, R.id.img_sort, "field 'imgSort'", ImageView.class);
    target.txtSort = Utils.findRequiredViewAsType(source, R.id.txt_sort, "field 'txtSort'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClick'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    viewLlSort = view;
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
    DashboardMenuPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call fails at the check above before any field is
    // touched.
    this.target = null;

    target.imgCreate = null;
    target.txtCreate = null;
    target.llCreate = null;
    target.imgSort = null;
    target.txtSort = null;
    target.llSort = null;

    // Only the two containers carry listeners, so only they are stored and detached.
    viewLlCreate.setOnClickListener(null);
    viewLlCreate = null;
    viewLlSort.setOnClickListener(null);
    viewLlSort = null;
  }
}

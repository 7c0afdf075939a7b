/*
 * Binds the retrieve and manage rows of DirectionalMenuPopupWindow. Each row's icon and label are
 * looked up and cast straight into the window's fields. The containers are also stored here and
 * given debouncing listeners that call onViewClick. unbind nulls the six fields, detaches both
 * listeners and throws if the bindings were already cleared.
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

public class DirectionalMenuPopupWindow_ViewBinding implements Unbinder {
  private DirectionalMenuPopupWindow target;

  private View viewLlRetrieve;

  private View viewLlManage;

  @UiThread
  public DirectionalMenuPopupWindow_ViewBinding(final DirectionalMenuPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only appears in the exception thrown when img_retrieve is missing or
    // is not an ImageView.
    target.imgRretrieve = Utils.findRequiredViewAsType(source, R.id.img_retrieve, "field 'imgRretrieve'", ImageView.class);
    target.txtRretrieve = Utils.findRequiredViewAsType(source, R.id.txt_retrieve, "field 'txtRretrieve'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_retrieve, "field 'llRretrieve' and method 'onViewClick'");
    target.llRretrieve = Utils.castView(view, R.id.ll_retrieve, "field 'llRretrieve'", LinearLayout.class);
    viewLlRetrieve = view;
    // DebouncingOnClickListener ignores clicks until a reset posted to the main thread has run, so
    // rapid taps give one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.imgManage = Utils.findRequiredViewAsType(source, R.id.img_manage, "field 'imgManage'", ImageView.class);
    target.txtManage = Utils.findRequiredViewAsType(source, R.id.txt_manage, "field 'txtManage'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_manage, "field 'llManage' and method 'onViewClick'");
    target.llManage = Utils.castView(view, R.id.ll_manage, "field 'llManage'", LinearLayout.class);
    viewLlManage = view;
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
    DirectionalMenuPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind fails at the check above instead of touching
    // fields that are already null.
    this.target = null;

    target.imgRretrieve = null;
    target.txtRretrieve = null;
    target.llRretrieve = null;
    target.imgManage = null;
    target.txtManage = null;
    target.llManage = null;

    // Detaching the listeners releases the views' references to the window.
    viewLlRetrieve.setOnClickListener(null);
    viewLlRetrieve = null;
    viewLlManage.setOnClickListener(null);
    viewLlManage = null;
  }
}

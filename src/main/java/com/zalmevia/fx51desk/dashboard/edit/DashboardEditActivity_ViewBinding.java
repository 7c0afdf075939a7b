/*
 * Wires DashboardEditActivity to its layout. The constructor finds each required view by id and
 * assigns it to the matching field. It also installs debouncing click listeners on the complete
 * and reset buttons, and both call onViewClicked. unbind reverses this by clearing the fields and
 * listeners, and it may be called only once.
 */
package com.zalmevia.fx51desk.dashboard.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class DashboardEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and a null value marks the bindings as released.
   */
  private DashboardEditActivity target;

  private View completeBtnView;

  /**
   * The reset button has no field on the activity, so this reference is the only one kept for
   * removing its listener.
   */
  private View resetBtnView;

  @UiThread
  public DashboardEditActivity_ViewBinding(final DashboardEditActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClipEditText.class);
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", FxTextView.class);
    // Looked up as a plain View first because it is both a field and a click target. castView then
    // checks that it is an FxTextView.
    view = Utils.findRequiredView(source, R.id.txt_cpmplete_btn, "field 'txtCpmpleteBtn' and method 'onViewClicked'");
    target.txtCpmpleteBtn = Utils.castView(view, R.id.txt_cpmplete_btn, "field 'txtCpmpleteBtn'", FxTextView.class);
    completeBtnView = view;
    // The debouncing listener ignores repeat clicks that arrive before the next main-thread pass,
    // which limits double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_reset_btn, "method 'onViewClicked'");
    resetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardEditActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etName = null;
    target.txtHint = null;
    target.txtCpmpleteBtn = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Removing the listeners stops the views from holding references to the activity.
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}

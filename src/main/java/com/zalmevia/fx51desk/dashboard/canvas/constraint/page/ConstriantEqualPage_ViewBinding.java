/*
 * Connects ConstriantEqualPage's annotated fields to views found in a source view by id. It routes
 * clicks on the reset, select-all and hint-close views to onViewClicked. The constructor does
 * every lookup at once, and unbind reverses them by clearing the fields and click listeners.
 * unbind may run only once.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class ConstriantEqualPage_ViewBinding implements Unbinder {
  private ConstriantEqualPage target;

  private View viewTxtResetBtn;

  private View viewTxtSelectBtn;

  private View viewImgHintDelete;

  @UiThread
  public ConstriantEqualPage_ViewBinding(final ConstriantEqualPage target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if source has no view with that id or the view is of another type. The
    // string names the field in that failure message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClipEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_constraint, "field 'recyclerView'", RecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.llTooMuchDatahint = Utils.findRequiredViewAsType(source, R.id.ll_too_much_data_hint, "field 'llTooMuchDatahint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_reset_btn, "field 'txtResetBtn' and method 'onViewClicked'");
    target.txtResetBtn = Utils.castView(view, R.id.txt_reset_btn, "field 'txtResetBtn'", FxTextView.class);
    viewTxtResetBtn = view;
    // DebouncingOnClickListener forwards to onViewClicked and suppresses clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_select_btn, "field 'txtSelectBtn' and method 'onViewClicked'");
    target.txtSelectBtn = Utils.castView(view, R.id.txt_select_btn, "field 'txtSelectBtn'", FxTextView.class);
    viewTxtSelectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // img_hint_delete has no field; its view is kept only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.img_hint_delete, "method 'onViewClicked'");
    viewImgHintDelete = view;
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
    ConstriantEqualPage target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.loadingLayout = null;
    target.llTooMuchDatahint = null;
    target.txtResetBtn = null;
    target.txtSelectBtn = null;

    // Listeners are removed so the views no longer hold a reference back to the page.
    viewTxtResetBtn.setOnClickListener(null);
    viewTxtResetBtn = null;
    viewTxtSelectBtn.setOnClickListener(null);
    viewTxtSelectBtn = null;
    viewImgHintDelete.setOnClickListener(null);
    viewImgHintDelete = null;
  }
}

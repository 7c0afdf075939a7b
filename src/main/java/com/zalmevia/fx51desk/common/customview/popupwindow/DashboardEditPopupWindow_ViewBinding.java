/*
 * Binds the four action views of DashboardEditPopupWindow. For each of txt_share, txt_share_info,
 * txt_edit and txt_delete, the constructor looks up the required view, casts it into the matching
 * FxTextView field of the window, keeps a local reference and attaches a debouncing click listener
 * that forwards to onViewClicked. unbind clears the window's fields, detaches each listener and
 * throws if called a second time.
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

public class DashboardEditPopupWindow_ViewBinding implements Unbinder {
  private DashboardEditPopupWindow target;

  private View viewTxtShare;

  private View viewTxtShareInfo;

  private View viewTxtEdit;

  private View viewTxtDelete;

  @UiThread
  public DashboardEditPopupWindow_ViewBinding(final DashboardEditPopupWindow target, View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException with this description if the id is absent, and
    // castView throws if the view is not an FxTextView, so a mismatched layout fails during
    // construction.
    view = Utils.findRequiredView(source, R.id.txt_share, "field 'txtShare' and method 'onViewClicked'");
    target.txtShare = Utils.castView(view, R.id.txt_share, "field 'txtShare'", FxTextView.class);
    viewTxtShare = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap reports one selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_share_info, "field 'txtShareInfo' and method 'onViewClicked'");
    target.txtShareInfo = Utils.castView(view, R.id.txt_share_info, "field 'txtShareInfo'", FxTextView.class);
    viewTxtShareInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_edit, "field 'txtEdit' and method 'onViewClicked'");
    target.txtEdit = Utils.castView(view, R.id.txt_edit, "field 'txtEdit'", FxTextView.class);
    viewTxtEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_delete, "field 'txtDelete' and method 'onViewClicked'");
    target.txtDelete = Utils.castView(view, R.id.txt_delete, "field 'txtDelete'", FxTextView.class);
    viewTxtDelete = view;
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
    DashboardEditPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes a repeated unbind stop at the check
    // above.
    this.target = null;

    target.txtShare = null;
    target.txtShareInfo = null;
    target.txtEdit = null;
    target.txtDelete = null;

    // Removing the listeners drops the views' references, through the anonymous classes, to the
    // window.
    viewTxtShare.setOnClickListener(null);
    viewTxtShare = null;
    viewTxtShareInfo.setOnClickListener(null);
    viewTxtShareInfo = null;
    viewTxtEdit.setOnClickListener(null);
    viewTxtEdit = null;
    viewTxtDelete.setOnClickListener(null);
    viewTxtDelete = null;
  }
}

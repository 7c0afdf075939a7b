/*
 * Attaches a ClueEditPopupWindow to its layout. The constructor finds the ontop, edit and delete
 * views, stores them in the popup's fields and sends their clicks to onViewClick, and unbind
 * clears the fields and listeners again. The same view references are kept here so unbind can
 * remove the listeners.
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

public class ClueEditPopupWindow_ViewBinding implements Unbinder {
  private ClueEditPopupWindow target;

  private View viewTxtOntop;

  private View viewTxtEdit;

  private View viewTxtDelete;

  @UiThread
  public ClueEditPopupWindow_ViewBinding(ClueEditPopupWindow target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException here, naming the quoted field and method, so a
    // layout mismatch fails when the popup is built.
    view = Utils.findRequiredView(source, R.id.txt_ontop, "field 'txtOntop' and method 'onViewClick'");
    target.txtOntop = Utils.castView(view, R.id.txt_ontop, "field 'txtOntop'", FxTextView.class);
    viewTxtOntop = view;
    // Debouncing drops a click that follows the previous one too closely, so one tap yields one
    // code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_edit, "field 'txtEdit' and method 'onViewClick'");
    target.txtEdit = Utils.castView(view, R.id.txt_edit, "field 'txtEdit'", FxTextView.class);
    viewTxtEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_delete, "field 'txtDelete' and method 'onViewClick'");
    target.txtDelete = Utils.castView(view, R.id.txt_delete, "field 'txtDelete'", FxTextView.class);
    viewTxtDelete = view;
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
    ClueEditPopupWindow target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the popup's setters find null fields and skip their work.
    target.txtOntop = null;
    target.txtEdit = null;
    target.txtDelete = null;

    // Removing the listeners drops the views' references back to the popup.
    viewTxtOntop.setOnClickListener(null);
    viewTxtOntop = null;
    viewTxtEdit.setOnClickListener(null);
    viewTxtEdit = null;
    viewTxtDelete.setOnClickListener(null);
    viewTxtDelete = null;
  }
}

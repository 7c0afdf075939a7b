/*
 * Attaches a ClueDetailMenuPopupWindow to its layout. It fills the filter and manage image, text
 * and row fields and routes clicks on the two rows to onViewClick, and unbind clears the fields
 * and the row listeners. Only the rows are kept in fields here, because only they carry listeners
 * that unbind must remove.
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

public class ClueDetailMenuPopupWindow_ViewBinding implements Unbinder {
  private ClueDetailMenuPopupWindow target;

  private View viewLlFilter;

  private View viewLlManage;

  @UiThread
  public ClueDetailMenuPopupWindow_ViewBinding(ClueDetailMenuPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. It throws IllegalStateException with the
    // quoted description if the id is missing or the view has another type.
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.img_filter, "field 'imgFilter'", ImageView.class);
    target.txtFilter = Utils.findRequiredViewAsType(source, R.id.txt_filter, "field 'txtFilter'", FxTextView.class);
    // The row is found and cast in two steps because the untyped view is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onViewClick'");
    target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    viewLlFilter = view;
    // Debounced, so a click that follows the previous one too closely is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.imgManage = Utils.findRequiredViewAsType(source, R.id.img_manage, "field 'imgManage'", ImageView.class);
    target.txtManage = Utils.findRequiredViewAsType(source, R.id.txt_manage, "field 'txtManage'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_manage, "field 'llManage' and method 'onViewClick'");
    target.llManage = Utils.castView(view, R.id.ll_manage, "field 'llManage'", LinearLayout.class);
    viewLlManage = view;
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
    ClueDetailMenuPopupWindow target = this.target;
    // Throws on a second call, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFilter = null;
    target.txtFilter = null;
    target.llFilter = null;
    target.imgManage = null;
    target.txtManage = null;
    target.llManage = null;

    // Clearing the listeners lets the rows drop their reference back to the popup.
    viewLlFilter.setOnClickListener(null);
    viewLlFilter = null;
    viewLlManage.setOnClickListener(null);
    viewLlManage = null;
  }
}

/*
 * Attaches a ClueMenuPopupWindow to its layout. For each of the create, filter and manage rows, it
 * fills the image, text and row fields and routes clicks on the row to onViewClick, and unbind
 * clears every field and row listener. Only the three rows are kept in fields here, since only
 * they hold listeners that unbind must remove. The popup's enable setters depend on the fields
 * filled here.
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

public class ClueMenuPopupWindow_ViewBinding implements Unbinder {
  private ClueMenuPopupWindow target;

  private View viewLlCreate;

  private View viewLlFilter;

  private View viewLlManage;

  @UiThread
  public ClueMenuPopupWindow_ViewBinding(ClueMenuPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. It throws IllegalStateException with the
    // quoted description if the id is missing or the view has another type.
    target.imgCreate = Utils.findRequiredViewAsType(source, R.id.img_create, "field 'imgCreate'", ImageView.class);
    target.txtCreate = Utils.findRequiredViewAsType(source, R.id.txt_create, "field 'txtCreate'", FxTextView.class);
    // The row is found and cast separately so the untyped view can also be kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_create, "field 'llCreate' and method 'onViewClick'");
    target.llCreate = Utils.castView(view, R.id.ll_create, "field 'llCreate'", LinearLayout.class);
    viewLlCreate = view;
    // Debounced, so a click that follows the previous one too closely is dropped and a double tap
    // reports one code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.img_filter, "field 'imgFilter'", ImageView.class);
    target.txtFilter = Utils.findRequiredViewAsType(source, R.id.txt_filter, "field 'txtFilter'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onViewClick'");
    target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    viewLlFilter = view;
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
    ClueMenuPopupWindow target = this.target;
    // Throws on a second call, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The popup's enable setters read these fields, so they need to run before this point.
    target.imgCreate = null;
    target.txtCreate = null;
    target.llCreate = null;
    target.imgFilter = null;
    target.txtFilter = null;
    target.llFilter = null;
    target.imgManage = null;
    target.txtManage = null;
    target.llManage = null;

    // Removing the row listeners drops the rows' references back to the popup.
    viewLlCreate.setOnClickListener(null);
    viewLlCreate = null;
    viewLlFilter.setOnClickListener(null);
    viewLlFilter = null;
    viewLlManage.setOnClickListener(null);
    viewLlManage = null;
  }
}

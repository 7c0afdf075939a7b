/*
 * Wires the recommend, filter and manage rows of an IntelligentMenuPopupWindow to views found by
 * id in the given source view, and clears those links again. For each row, the image and text
 * fields are looked up and cast. The row layout is stored both on the target and in a private
 * field here, with a debounced click listener that passes the clicked view to target.onViewClick.
 * The constructor does all the binding at once, and unbind may run only once afterwards.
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

public class IntelligentMenuPopupWindow_ViewBinding implements Unbinder {
  private IntelligentMenuPopupWindow target;

  /**
   * Row views are kept here, apart from the target's fields, so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View viewRecommend;

  private View viewFilter;

  private View viewManage;

  @UiThread
  public IntelligentMenuPopupWindow_ViewBinding(final IntelligentMenuPopupWindow target,
      View source) {
    this.target = target;

    View view;
    target.imgRecommend = Utils.findRequiredViewAsType(source, R.id.img_recommend, "field 'imgRecommend'", ImageView.class);
    target.txtRecommend = Utils.findRequiredViewAsType(source, R.id.txt_recommend, "field 'txtRecommend'", FxTextView.class);
    // Each row is looked up once as a plain View. That one instance is cast into the target field,
    // kept for unbinding and given the listener. ButterKnife's findRequiredView throws if the id
    // is absent from source.
    view = Utils.findRequiredView(source, R.id.ll_recommend, "field 'llRecommend' and method 'onViewClick'");
    target.llRecommend = Utils.castView(view, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.img_filter, "field 'imgFilter'", ImageView.class);
    target.txtFilter = Utils.findRequiredViewAsType(source, R.id.txt_filter, "field 'txtFilter'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onViewClick'");
    target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    viewFilter = view;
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
    viewManage = view;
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
    IntelligentMenuPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind call fail the null check
    // above and throw IllegalStateException.
    this.target = null;

    target.imgRecommend = null;
    target.txtRecommend = null;
    target.llRecommend = null;
    target.imgFilter = null;
    target.txtFilter = null;
    target.llFilter = null;
    target.imgManage = null;
    target.txtManage = null;
    target.llManage = null;

    // Removing the listeners drops the anonymous instances that still reference the target.
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewManage.setOnClickListener(null);
    viewManage = null;
  }
}

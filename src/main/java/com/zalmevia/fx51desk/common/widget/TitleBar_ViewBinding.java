/*
 * ButterKnife binding for TitleBar. The constructor finds each required view by id and casts it
 * into the matching TitleBar field. For the left icon, right icon and right text, it also installs
 * a click listener that calls TitleBar.onClick. Those three views are kept here so unbind can
 * detach their listeners. unbind nulls the fields and listeners and may run only once; a second
 * call throws.
 */
package com.zalmevia.fx51desk.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  /**
   * Kept so unbind can remove the listener after the target's fields are nulled.
   */
  private View viewImgLeft;

  private View viewImgRight;

  private View viewTxtRight;

  @UiThread
  public TitleBar_ViewBinding(final TitleBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so the inflated layout
    // must contain every bound id.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_titlebar_left, "field 'imgLeft'", ImageView.class);
    viewImgLeft = view;
    // The listener's doClick passes the clicked view itself, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_titlebar_title, "field 'txtTitle'", FxTextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_titlebar_right, "field 'llRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_right, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.img_titlebar_right, "field 'imgRight'", ImageView.class);
    viewImgRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_titlebar_right, "field 'txtRight' and method 'onClick'");
    target.txtRight = Utils.castView(view, R.id.txt_titlebar_right, "field 'txtRight'", FxTextView.class);
    viewTxtRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound as a plain View, so no cast is needed.
    target.lineInterval = Utils.findRequiredView(source, R.id.line_titlebar_interval, "field 'lineInterval'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.imgLeft = null;
    target.txtTitle = null;
    target.llRight = null;
    target.imgRight = null;
    target.txtRight = null;
    target.lineInterval = null;

    // Listeners are removed so the views stop holding references to the TitleBar.
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;
    viewImgRight.setOnClickListener(null);
    viewImgRight = null;
    viewTxtRight.setOnClickListener(null);
    viewTxtRight = null;
  }
}

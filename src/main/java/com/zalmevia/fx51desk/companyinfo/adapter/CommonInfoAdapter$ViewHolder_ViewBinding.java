/*
 * Looks up the four views of a CommonInfoAdapter row inside the inflated layout and stores them in
 * the holder's fields, and clears those fields again in unbind. Each findRequiredViewAsType call
 * throws if the layout has no view with that id or the view is not of the expected class, so the
 * row layout must contain all four.
 */
package com.zalmevia.fx51desk.companyinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class CommonInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private CommonInfoAdapter.ViewHolder target;

  @UiThread
  public CommonInfoAdapter$ViewHolder_ViewBinding(CommonInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.txtKey = Utils.findRequiredViewAsType(source, R.id.txt_key, "field 'txtKey'", FxTextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", FxTextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.txtKey = null;
    target.txtValue = null;
    target.imgRight = null;
  }
}

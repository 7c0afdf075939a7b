/*
 * ButterKnife binding for ErrorLayout: the constructor looks up the icon and hint views by id in
 * source and assigns them to the target's fields, and unbind clears them. A second unbind throws
 * IllegalStateException because the first one clears the target reference.
 */
package com.zalmevia.fx51desk.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;

public class ErrorLayout_ViewBinding implements Unbinder {
  private ErrorLayout target;

  @UiThread
  public ErrorLayout_ViewBinding(ErrorLayout target, View source) {
    this.target = target;

    // Required lookups: a missing view or a view of the wrong type fails here rather than later.
    target.imgErrorlayoutIcon = Utils.findRequiredViewAsType(source, R.id.img_errorlayout_icon, "field 'imgErrorlayoutIcon'", ImageView.class);
    target.txtErrorlayoutHint = Utils.findRequiredViewAsType(source, R.id.txt_errorlayout_hint, "field 'txtErrorlayoutHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgErrorlayoutIcon = null;
    target.txtErrorlayoutHint = null;
  }
}

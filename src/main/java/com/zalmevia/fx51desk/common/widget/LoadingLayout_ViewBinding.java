/*
 * ButterKnife binding that fills LoadingLayout's two view fields by id from a source view and
 * clears them on unbind. unbind may be called once: a second call finds target null and throws.
 */
package com.zalmevia.fx51desk.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;

public class LoadingLayout_ViewBinding implements Unbinder {
  private LoadingLayout target;

  @UiThread
  public LoadingLayout_ViewBinding(LoadingLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with this field description if the id is missing or the view
    // has another type, so the inflated layout must contain both ids.
    target.zLoadingView = Utils.findRequiredViewAsType(source, R.id.zLoadingView, "field 'zLoadingView'", ZLoadingView.class);
    target.txtLoadingText = Utils.findRequiredViewAsType(source, R.id.txt_loading_text, "field 'txtLoadingText'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zLoadingView = null;
    target.txtLoadingText = null;
  }
}

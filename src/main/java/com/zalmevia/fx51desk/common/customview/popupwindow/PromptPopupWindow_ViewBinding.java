/*
 * Looks up the prompt's txt_content view in the source and assigns it to the popup's field. On
 * unbind it clears that field, and this can happen only once.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class PromptPopupWindow_ViewBinding implements Unbinder {
  private PromptPopupWindow target;

  @UiThread
  public PromptPopupWindow_ViewBinding(PromptPopupWindow target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an FxTextView.
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromptPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.txtContent = null;
  }
}

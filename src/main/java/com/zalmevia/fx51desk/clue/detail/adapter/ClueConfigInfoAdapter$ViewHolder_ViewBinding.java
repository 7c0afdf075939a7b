/*
 * Binds the two text views of a ClueConfigInfoAdapter.ViewHolder by id and clears them again on
 * unbind; the holder is kept so that unbind can reach it.
 */
package com.zalmevia.fx51desk.clue.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class ClueConfigInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClueConfigInfoAdapter.ViewHolder target;

  @UiThread
  public ClueConfigInfoAdapter$ViewHolder_ViewBinding(ClueConfigInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if source has no view with that id or the view is not an FxTextView.
    target.txtKey = Utils.findRequiredViewAsType(source, R.id.txt_key, "field 'txtKey'", FxTextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueConfigInfoAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtKey = null;
    target.txtValue = null;
  }
}

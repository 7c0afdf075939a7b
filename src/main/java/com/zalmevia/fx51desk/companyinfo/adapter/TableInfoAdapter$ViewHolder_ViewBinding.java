/*
 * Binds the single value text view of a TableInfoAdapter row to the holder's value field and
 * clears it in unbind. A second unbind throws IllegalStateException, and the lookup throws if the
 * id is missing or the view is not an FxTextView.
 */
package com.zalmevia.fx51desk.companyinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class TableInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TableInfoAdapter.ViewHolder target;

  @UiThread
  public TableInfoAdapter$ViewHolder_ViewBinding(TableInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TableInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
  }
}

/*
 * Attaches the three row views of a favorite list item to a FavoriteViewHolder and later detaches
 * them. The constructor finds each view by id in the given row and stores it on the holder. unbind
 * drops the holder reference and nulls those fields.
 */
package com.zalmevia.fx51desk.favorites.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class FavoriteAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.FavoriteViewHolder target;

  @UiThread
  public FavoriteAdapter$FavoriteViewHolder_ViewBinding(FavoriteAdapter.FavoriteViewHolder target,
      View source) {
    this.target = target;

    target.ckCheck = Utils.findRequiredViewAsType(source, R.id.ck_check, "field 'ckCheck'", CheckBox.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", FxTextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAdapter.FavoriteViewHolder target = this.target;
    // The holder reference also marks whether views are bound, so a second unbind fails at once
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckCheck = null;
    target.tvCompanyName = null;
    target.tvArea = null;
  }
}

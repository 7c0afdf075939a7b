/*
 * Finds the three views of one recommended-company row, assigns them to the holder's fields, and
 * clears them again on unbind.
 */
package com.zalmevia.fx51desk.directional.recommenlist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class DirectionalAdapter$DirectionViewHolders_ViewBinding implements Unbinder {
  private DirectionalAdapter.DirectionViewHolders target;

  @UiThread
  public DirectionalAdapter$DirectionViewHolders_ViewBinding(DirectionalAdapter.DirectionViewHolders target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type, so the
    // layout and the field types must agree.
    target.ckCheck = Utils.findRequiredViewAsType(source, R.id.ck_check, "field 'ckCheck'", CheckBox.class);
    target.tvRecommcompanyName = Utils.findRequiredViewAsType(source, R.id.tv_recommcompany_name, "field 'tvRecommcompanyName'", FxTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectionalAdapter.DirectionViewHolders target = this.target;
    // A second unbind is refused with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckCheck = null;
    target.tvRecommcompanyName = null;
    target.tvTime = null;
  }
}

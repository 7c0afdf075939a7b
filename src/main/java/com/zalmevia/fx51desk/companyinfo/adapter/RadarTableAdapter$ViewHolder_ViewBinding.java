/*
 * Looks up the row container and the three column text views of a RadarTableAdapter row and
 * assigns them to the holder, and nulls them all in unbind. Each lookup throws if its id is
 * missing from the layout or the view has another class. A second unbind throws
 * IllegalStateException.
 */
package com.zalmevia.fx51desk.companyinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class RadarTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind runs.
   */
  private RadarTableAdapter.ViewHolder target;

  @UiThread
  public RadarTableAdapter$ViewHolder_ViewBinding(RadarTableAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llItemParent = Utils.findRequiredViewAsType(source, R.id.ll_item_parent, "field 'llItemParent'", LinearLayout.class);
    target.table1 = Utils.findRequiredViewAsType(source, R.id.table1, "field 'table1'", FxTextView.class);
    target.table2 = Utils.findRequiredViewAsType(source, R.id.table2, "field 'table2'", FxTextView.class);
    target.table3 = Utils.findRequiredViewAsType(source, R.id.table3, "field 'table3'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadarTableAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItemParent = null;
    target.table1 = null;
    target.table2 = null;
    target.table3 = null;
  }
}

/*
 * Attaches a ChartTouchHintView to the two FxTextView labels and the RecyclerView found under a
 * root view, writing them into the target's fields, and detaches them again in unbind. The
 * constructor must run before the target reads those fields. Any required view that is missing, or
 * of the wrong type, makes the constructor throw.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class ChartTouchHintView_ViewBinding implements Unbinder {
  private ChartTouchHintView target;

  @UiThread
  public ChartTouchHintView_ViewBinding(ChartTouchHintView target, View source) {
    this.target = target;

    target.txtTouchContentX = Utils.findRequiredViewAsType(source, R.id.txt_touch_content_x, "field 'txtTouchContentX'", FxTextView.class);
    target.txtTouchContentY = Utils.findRequiredViewAsType(source, R.id.txt_touch_content_y, "field 'txtTouchContentY'", FxTextView.class);
    target.recyclerViewTouchTip = Utils.findRequiredViewAsType(source, R.id.recyclerView_touch_tip, "field 'recyclerViewTouchTip'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartTouchHintView target = this.target;
    // A second unbind reaches this throw, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTouchContentX = null;
    target.txtTouchContentY = null;
    target.recyclerViewTouchTip = null;
  }
}

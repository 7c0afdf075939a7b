/*
 * Connects the header's fields to views in the inflated layout and gives three of them click
 * handlers, keeping those views so unbind can detach them later. The constructor looks up each
 * required view by id and stores it in the target's field. Clicks on the display field, measure
 * and group views go through DebouncingOnClickListener to onViewClicked. unbind may run once: it
 * nulls every field and removes the listeners.
 */
package com.zalmevia.fx51desk.dashboard.canvas.edit.header;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.SelectCellView;

public class ChartEditConfigHeaderView_ViewBinding implements Unbinder {
  private ChartEditConfigHeaderView target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View view2131231201;
  private View view2131231260;
  private View view2131231237;

  @UiThread public ChartEditConfigHeaderView_ViewBinding(ChartEditConfigHeaderView target,
      View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClipEditText.class);
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", FxTextView.class);
    target.llConfigTable = Utils.findRequiredViewAsType(source, R.id.ll_config_table, "field 'llConfigTable'", LinearLayout.class);
    target.llConfigChart = Utils.findRequiredViewAsType(source, R.id.ll_config_chart, "field 'llConfigChart'", LinearLayout.class);
    // Looked up as a plain View first so the same object can be cast for the field and still be
    // stored for the listener.
    view = Utils.findRequiredView(source, R.id.scv_display_field, "field 'scvDisplayField' and method 'onViewClicked'");
    target.scvDisplayField = Utils.castView(view, R.id.scv_display_field, "field 'scvDisplayField'", SelectCellView.class);
    view2131231201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitleMmeasure = Utils.findRequiredViewAsType(source, R.id.txt_title_measure, "field 'txtTitleMmeasure'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_measure, "field 'txtMeasure' and method 'onViewClicked'");
    target.txtMeasure = Utils.castView(view, R.id.txt_measure, "field 'txtMeasure'", FxTextView.class);
    view2131231260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitleGroup = Utils.findRequiredViewAsType(source, R.id.txt_title_group, "field 'txtTitleGroup'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_group, "field 'txtGroup' and method 'onViewClicked'");
    target.txtGroup = Utils.castView(view, R.id.txt_group, "field 'txtGroup'", FxTextView.class);
    view2131231237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewGroup = Utils.findRequiredViewAsType(source, R.id.recyclerView_group, "field 'recyclerViewGroup'", RecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    ChartEditConfigHeaderView target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of failing
    // on the null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.txtHint = null;
    target.llConfigTable = null;
    target.llConfigChart = null;
    target.scvDisplayField = null;
    target.txtTitleMmeasure = null;
    target.txtMeasure = null;
    target.txtTitleGroup = null;
    target.txtGroup = null;
    target.recyclerViewGroup = null;

    // The stored views are still held here, so their listeners can be removed after the target's
    // fields were nulled.
    view2131231201.setOnClickListener(null);
    view2131231201 = null;
    view2131231260.setOnClickListener(null);
    view2131231260 = null;
    view2131231237.setOnClickListener(null);
    view2131231237 = null;
  }
}

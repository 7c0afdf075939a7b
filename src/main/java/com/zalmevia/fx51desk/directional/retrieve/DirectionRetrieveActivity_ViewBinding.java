/*
 * Wires DirectionRetrieveActivity's views to its fields and routes clicks on the area, industry,
 * reset and confirm views to its single onClick. unbind undoes all of it. The constructor finds
 * each view in source, and for the four clickable ones it also keeps the view so unbind can remove
 * the listener it set. unbind may run only once and nulls every field it filled.
 */
package com.zalmevia.fx51desk.directional.retrieve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class DirectionRetrieveActivity_ViewBinding implements Unbinder {
  private DirectionRetrieveActivity target;

  /**
   * The clickable views are held here separately because unbind must detach their listeners after
   * the activity's fields are already null.
   */
  private View viewScvArea;

  private View viewTxtReset;

  private View viewTxtSure;

  private View viewScvIndustry;

  @UiThread
  public DirectionRetrieveActivity_ViewBinding(final DirectionRetrieveActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not a SelectCellView. The message names both the field and the onClick method.
    view = Utils.findRequiredView(source, R.id.scv_area, "field 'scvArea' and method 'onClick'");
    target.scvArea = Utils.castView(view, R.id.scv_area, "field 'scvArea'", SelectCellView.class);
    viewScvArea = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before passing one on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scv_industry, "field 'scvIndustry' and method 'onClick'");
    target.scvIndustry = Utils.castView(view, R.id.scv_industry, "field 'scvIndustry'", SelectCellView.class);
    viewScvIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onClick'");
    target.txtReset = Utils.castView(view, R.id.txt_reset, "field 'txtReset'", FxTextView.class);
    viewTxtReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sure, "field 'txtSure' and method 'onClick'");
    target.txtSure = Utils.castView(view, R.id.txt_sure, "field 'txtSure'", FxTextView.class);
    viewTxtSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectionRetrieveActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.scvArea = null;
    target.scvIndustry = null;
    target.txtReset = null;
    target.txtSure = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Removing the listeners breaks the link from each view back to the activity through its click
    // callback.
    viewScvArea.setOnClickListener(null);
    viewScvArea = null;
    viewScvIndustry.setOnClickListener(null);
    viewScvIndustry = null;
    viewTxtReset.setOnClickListener(null);
    viewTxtReset = null;
    viewTxtSure.setOnClickListener(null);
    viewTxtSure = null;
  }
}

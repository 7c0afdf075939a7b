/*
 * Wires SelectAreaActivity's annotated fields and click handler to views in the inflated layout,
 * and undoes this in unbind. Each required view must exist with the expected type; otherwise the
 * lookup throws, naming the field or method. Both clickable views share onViewClick through
 * debouncing listeners, and their references are kept so that unbind can detach them.
 */
package com.zalmevia.fx51desk.operation.area;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class SelectAreaActivity_ViewBinding implements Unbinder {
  private SelectAreaActivity target;

  /**
   * Held only so that unbind can clear the cancel icon's listener.
   */
  private View view2131230857;

  /**
   * Held for the same reason, for the save text view.
   */
  private View view2131231273;

  @UiThread
  public SelectAreaActivity_ViewBinding(final SelectAreaActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.llAreaOperationSave = Utils.findRequiredViewAsType(source, R.id.ll_area_operation_save, "field 'llAreaOperationSave'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_area, "field 'recyclerView'", RecyclerView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_operate_save, "method 'onViewClick'");
    view2131231273 = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap opens a single name
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cacel_x, "method 'onViewClick'");
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAreaActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.llAreaOperationSave = null;
    target.recyclerView = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Listeners are removed so the views no longer hold the activity.
    view2131231273.setOnClickListener(null);
    view2131231273 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
  }
}

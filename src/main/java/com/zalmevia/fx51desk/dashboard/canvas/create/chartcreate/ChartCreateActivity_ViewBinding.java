/*
 * Connects ChartCreateActivity's annotated fields to the views inside source, and removes those
 * links again in unbind. The constructor looks up each id, checks that the view exists and has the
 * declared widget type, and writes it into the activity's package-visible fields. The reset and
 * next views also get a DebouncingOnClickListener that forwards to onViewClick. They are kept in
 * their own fields so unbind can detach those listeners.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartCreateActivity_ViewBinding implements Unbinder {
  private ChartCreateActivity target;

  /**
   * Kept only so unbind can clear the click listener after the activity's field has been nulled.
   */
  private View txtResetView;

  private View txtNextView;

  @UiThread
  public ChartCreateActivity_ViewBinding(final ChartCreateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClipEditText.class);
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", FxTextView.class);
    target.scvSelectFoundation = Utils.findRequiredViewAsType(source, R.id.scv_select_foundation, "field 'scvSelectFoundation'", SelectCellView.class);
    target.txtDashboard = Utils.findRequiredViewAsType(source, R.id.txt_dashboard, "field 'txtDashboard'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onViewClick'");
    target.txtReset = Utils.castView(view, R.id.txt_reset, "field 'txtReset'", FxTextView.class);
    txtResetView = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so one tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'onViewClick'");
    target.txtNext = Utils.castView(view, R.id.txt_next, "field 'txtNext'", FxTextView.class);
    txtNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLlayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLlayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartCreateActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etName = null;
    target.txtHint = null;
    target.scvSelectFoundation = null;
    target.txtDashboard = null;
    target.txtReset = null;
    target.txtNext = null;
    target.rlOperation = null;
    target.floatingTip = null;
    target.loadingLlayout = null;

    // Listeners are detached through the saved views, since the activity's fields were just set to
    // null.
    txtResetView.setOnClickListener(null);
    txtResetView = null;
    txtNextView.setOnClickListener(null);
    txtNextView = null;
  }
}

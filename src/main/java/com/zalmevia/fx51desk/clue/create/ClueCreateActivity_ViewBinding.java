/*
 * Connects the activity's annotated fields to views in the inflated layout and gives the reset and
 * sure views debounced click listeners that forward to onClick. The constructor looks up each
 * required id and casts the view to the field's type. unbind reverses this by nulling the fields
 * and removing both listeners. The two clickable views are kept only so that unbind can detach
 * their listeners.
 */
package com.zalmevia.fx51desk.clue.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueCreateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ClueCreateActivity target;

  private View txtResetView;

  private View txtSureView;

  @UiThread
  public ClueCreateActivity_ViewBinding(final ClueCreateActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", ZRecyclerView.class);
    // The view is looked up once and serves both the field and the listener; the message names
    // both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onClick'");
    target.txtReset = Utils.castView(view, R.id.txt_reset, "field 'txtReset'", FxTextView.class);
    txtResetView = view;
    // The debouncing listener drops extra taps that arrive in quick succession, so a fast double
    // tap on a button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sure, "field 'txtSure' and method 'onClick'");
    target.txtSure = Utils.castView(view, R.id.txt_sure, "field 'txtSure'", FxTextView.class);
    txtSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueCreateActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.txtReset = null;
    target.txtSure = null;
    target.rlOperation = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    txtResetView.setOnClickListener(null);
    txtResetView = null;
    txtSureView.setOnClickListener(null);
    txtSureView = null;
  }
}

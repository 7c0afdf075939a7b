/*
 * ButterKnife binding for FloatingTipView: it assigns the tip text and refresh container fields
 * from source and routes clicks on the refresh container to target.onClick through a debounced
 * listener. unbind nulls the fields and detaches the click listener; calling it twice throws
 * IllegalStateException.
 */
package com.zalmevia.fx51desk.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;

public class FloatingTipView_ViewBinding implements Unbinder {
  private FloatingTipView target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View refreshView;

  @UiThread
  public FloatingTipView_ViewBinding(final FloatingTipView target, View source) {
    this.target = target;

    target.txtFloatingTip = Utils.findRequiredViewAsType(source, R.id.txt_floating_tip, "field 'txtFloatingTip'", FxTextView.class);
    View view;
    // Found once as a plain view, then cast for the field and reused as the click source.
    view = Utils.findRequiredView(source, R.id.rl_right_refresh, "field 'rlRightRefresh' and method 'onClick'");
    target.rlRightRefresh = Utils.castView(view, R.id.rl_right_refresh, "field 'rlRightRefresh'", RelativeLayout.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingTipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFloatingTip = null;
    target.rlRightRefresh = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}

/*
 * Attaches a ChartConfigInfoDetailActivity to its title bar and its key and value text views,
 * found by ID under a root view, and nulls them again in unbind. The constructor must run before
 * initData sets the texts. A missing or mistyped view makes it throw.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartConfigInfoDetailActivity_ViewBinding implements Unbinder {
  private ChartConfigInfoDetailActivity target;

  @UiThread
  public ChartConfigInfoDetailActivity_ViewBinding(ChartConfigInfoDetailActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.txtConfigKey = Utils.findRequiredViewAsType(source, R.id.txt_config_key, "field 'txtConfigKey'", FxTextView.class);
    target.txtConfigValue = Utils.findRequiredViewAsType(source, R.id.txt_config_value, "field 'txtConfigValue'", FxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartConfigInfoDetailActivity target = this.target;
    // Reached on a second unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtConfigKey = null;
    target.txtConfigValue = null;
  }
}

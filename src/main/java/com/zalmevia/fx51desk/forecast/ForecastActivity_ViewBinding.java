/*
 * Butter Knife binding for ForecastActivity: the constructor finds each bound view id in the
 * inflated source view and stores it in the matching package-private activity field, and unbind
 * sets those fields back to null. The activity's methods rely on these fields, so they work only
 * between construction of this binding and unbind.
 */
package com.zalmevia.fx51desk.forecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ForecastActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterward marks the bindings as cleared.
   */
  private ForecastActivity target;

  @UiThread
  public ForecastActivity_ViewBinding(ForecastActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_name, "field 'txtTitle'", FxTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and nulled before the fields are cleared, so a second unbind fails with
    // IllegalStateException instead of clearing twice.
    ForecastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any activity code that runs after this point and uses these fields will find them null.
    target.titleBar = null;
    target.txtTitle = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.errorLayout = null;
    target.floatingTip = null;
  }
}

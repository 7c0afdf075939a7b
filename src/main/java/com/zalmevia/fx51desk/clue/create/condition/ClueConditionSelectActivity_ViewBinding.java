/*
 * Assigns the five view fields of ClueConditionSelectActivity from views found by id under the
 * given root, and unbind later sets them back to null. The constructor fails if any required view
 * is missing or has the wrong type. unbind works only once, because it clears target and a second
 * call throws IllegalStateException.
 */
package com.zalmevia.fx51desk.clue.create.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueConditionSelectActivity_ViewBinding implements Unbinder {
  private ClueConditionSelectActivity target;

  @UiThread
  public ClueConditionSelectActivity_ViewBinding(ClueConditionSelectActivity target,
      View source) {
    this.target = target;

    // The quoted field description is used in the error thrown when the view is missing or has the
    // wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueConditionSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, which is what makes a repeated unbind call
    // fail at the null check above.
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

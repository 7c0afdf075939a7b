/*
 * Connects the grouping activity's view fields to the views in its content layout, and clears them
 * on unbind. Each id is looked up in the given root and cast to the field's type. The lookup fails
 * with an error naming the field when the view is missing or has another type, which is why those
 * fields are not private.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartConfigGroupActivity_ViewBinding implements Unbinder {
  private ChartConfigGroupActivity target;

  @UiThread
  public ChartConfigGroupActivity_ViewBinding(ChartConfigGroupActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", FxTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_group, "field 'recyclerView'", RecyclerView.class);
    target.rlNoContent = Utils.findRequiredViewAsType(source, R.id.rl_no_content, "field 'rlNoContent'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartConfigGroupActivity target = this.target;
    // A second unbind throws here, before any field is touched, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtTitle = null;
    target.recyclerView = null;
    target.rlNoContent = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

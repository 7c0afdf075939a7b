/*
 * Finds the title bar and list views of the drill guide screen in the given root and assigns them
 * to the activity's fields. unbind clears both again.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CanvasDrillLayerGuideActivity_ViewBinding implements Unbinder {
  private CanvasDrillLayerGuideActivity target;

  @UiThread
  public CanvasDrillLayerGuideActivity_ViewBinding(CanvasDrillLayerGuideActivity target,
      View source) {
    this.target = target;

    // Either lookup throws at bind time if its id is absent or its view has another class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasDrillLayerGuideActivity target = this.target;
    // Calling unbind twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}

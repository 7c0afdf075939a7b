/*
 * Binds ChartPreviewDetailGuideActivity's title bar and list fields to views found under a source
 * view, and clears them again in unbind.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartPreviewDetailGuideActivity_ViewBinding implements Unbinder {
  private ChartPreviewDetailGuideActivity target;

  /**
   * Each lookup finds the view by id under source and casts it to the field's type.
   */
  @UiThread
  public ChartPreviewDetailGuideActivity_ViewBinding(ChartPreviewDetailGuideActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartPreviewDetailGuideActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}

/*
 * Binds CreateFoundationActivity's title bar, RecyclerView and floating tip fields to views found
 * by id in source. A lookup fails with the quoted description when a view is missing or of another
 * type, and unbind sets the fields to null again.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CreateFoundationActivity_ViewBinding implements Unbinder {
  private CreateFoundationActivity target;

  @UiThread
  public CreateFoundationActivity_ViewBinding(CreateFoundationActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFoundationActivity target = this.target;
    // A second unbind throws because the first one already cleared target. No click listeners are
    // set here, so clearing the fields is all unbind does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.floatingTip = null;
  }
}

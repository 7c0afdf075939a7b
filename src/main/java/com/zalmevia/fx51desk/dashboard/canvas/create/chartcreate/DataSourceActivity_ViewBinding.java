/*
 * Connects the five @BindView fields of DataSourceActivity to views in its view tree, and unbind
 * releases them again.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate;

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

public class DataSourceActivity_ViewBinding implements Unbinder {
  private DataSourceActivity target;

  @UiThread
  public DataSourceActivity_ViewBinding(DataSourceActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the source view lacks one of these ids, the quoted description
    // names the missing field in the failure.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Looks up recyclerView_list, whereas the app screen's binding uses recyclerView_apps.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataSourceActivity target = this.target;
    // Clearing target first makes unbind one-shot, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the activity drop its references to the view tree.
    target.titleBar = null;
    target.recyclerView = null;
    target.txtNoContent = null;
    target.errorLayout = null;
    target.floatingTip = null;
  }
}

/*
 * Assigns CluesActivity's six bound view fields by id from a source view and clears them again on
 * unbind. findRequiredViewAsType fails when an id is absent or of another type, naming the field
 * in its message. unbind works once: it nulls the target first, so a second call throws
 * IllegalStateException.
 */
package com.zalmevia.fx51desk.clue;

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
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CluesActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the marker the double-unbind check reads.
   */
  private CluesActivity target;

  @UiThread
  public CluesActivity_ViewBinding(CluesActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to be inside the given source view, usually the activity's content
    // view.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerview'", ZSwipeRefreshRecyclerView.class);
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CluesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so an unbind that fails partway still counts as
    // done.
    this.target = null;

    target.titleBar = null;
    target.recyclerview = null;
    target.txtNoContent = null;
    target.errorLayout = null;
    target.floatingTip = null;
    target.loadingLayout = null;
  }
}

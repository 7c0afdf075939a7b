/*
 * Binds CustomerShareDetailActivity's four view fields and sends clicks on its three share buttons
 * to the activity's onClick, then undoes both on unbind. Each button view is kept in its own field
 * so that unbind can remove the listener it set. unbind may run only once per binding.
 */
package com.zalmevia.fx51desk.customershare.sharedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CustomerShareDetailActivity_ViewBinding implements Unbinder {
  private CustomerShareDetailActivity target;

  /**
   * Kept only so unbind can detach the listener from this button; the same holds for the two
   * fields below.
   */
  private View viewFavorite;

  private View viewDirectional;

  private View viewIntelligent;

  @UiThread
  public CustomerShareDetailActivity_ViewBinding(final CustomerShareDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_share_detail, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
    target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    // findRequiredView throws when the button id is missing; the quoted method name only appears
    // in that error.
    view = Utils.findRequiredView(source, R.id.img_sharetail_favorite, "method 'onClick'");
    viewFavorite = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons call the same method, which switches on the view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sharetail_directional, "method 'onClick'");
    viewDirectional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sharetail_intelligent, "method 'onClick'");
    viewIntelligent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerShareDetailActivity target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.rlOperation = null;
    target.floatingTip = null;

    // Clearing the listeners drops the anonymous classes' references to the activity, together
    // with the field references.
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewDirectional.setOnClickListener(null);
    viewDirectional = null;
    viewIntelligent.setOnClickListener(null);
    viewIntelligent = null;
  }
}

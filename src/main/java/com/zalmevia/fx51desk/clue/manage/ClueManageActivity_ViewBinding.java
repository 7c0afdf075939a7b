/*
 * Connects ClueManageActivity's annotated fields to views found under a source view and routes
 * taps on select and delete to the activity's onClick through debouncing listeners. The
 * constructor must run before the activity touches those fields; unbind clears the fields and
 * listeners and can succeed only once per binding.
 */
package com.zalmevia.fx51desk.clue.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ClueManageActivity_ViewBinding implements Unbinder {
  private ClueManageActivity target;

  /**
   * The select and delete views are kept here so unbind can detach their click listeners after the
   * activity's fields have been cleared.
   */
  private View viewSelect;

  private View viewDelete;

  @UiThread
  public ClueManageActivity_ViewBinding(final ClueManageActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the described field if its id is missing from
    // source.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_clue, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
    target.viewOperate = Utils.findRequiredView(source, R.id.view_operate, "field 'viewOperate'");
    View view;
    // One lookup serves both the tvSelect field and the click handler, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", FxTextView.class);
    viewSelect = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", FxTextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", FxTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", FxTextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueManageActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.viewOperate = null;
    target.tvSelect = null;
    target.tvFavorite = null;
    target.tvShare = null;
    target.tvDelete = null;
    target.txtNoContent = null;
    target.errorLayout = null;
    target.floatingTip = null;
    target.loadingLayout = null;

    // Clearing the listeners removes the views' references to the anonymous listeners, which hold
    // the activity.
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}

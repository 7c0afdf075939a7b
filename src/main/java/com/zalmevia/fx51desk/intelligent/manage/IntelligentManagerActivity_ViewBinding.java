/*
 * Binds IntelligentManagerActivity's annotated fields to views found by id in the inflated layout,
 * and routes four action views to its onClick. The constructor fills the fields and installs the
 * click listeners; unbind, which works only once, nulls the fields, detaches the listeners and
 * drops its reference to the activity. The four clickable views are also kept in private fields so
 * unbind can still reach them after the activity's own fields are cleared.
 */
package com.zalmevia.fx51desk.intelligent.manage;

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

public class IntelligentManagerActivity_ViewBinding implements Unbinder {
  private IntelligentManagerActivity target;

  @UiThread
  public IntelligentManagerActivity_ViewBinding(IntelligentManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field text goes into that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
    target.viewOperate = Utils.findRequiredView(source, R.id.view_operate, "field 'viewOperate'");
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", FxTextView.class);
    // Keeping the raw view here, not only in the typed field, lets unbind remove the listener
    // after target.tvSelect has been set to null.
    viewSelect = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls onClick once; all four buttons share that one onClick, which branches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite' and method 'onClick'");
    target.tvFavorite = Utils.castView(view, R.id.tv_favorite, "field 'tvFavorite'", FxTextView.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", FxTextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    IntelligentManagerActivity target = this.target;
    // A second unbind throws instead of quietly succeeding; target is cleared right away so the
    // check trips on every later call.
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

    // Removing the listeners stops these views from holding the anonymous listeners that refer
    // back to the activity.
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }

  private View viewSelect;
  private View viewFavorite;
  private View viewShare;
  private View viewDelete;
}

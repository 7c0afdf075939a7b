/*
 * Binds FavoriteManagerActivity's annotated fields to views in the inflated layout, sends clicks
 * on the three action views to the activity's onClick, and undoes all of this in unbind. The
 * constructor looks up each id in source and fails with a message naming the field when a view is
 * absent or of the wrong type. The three clickable views are also kept in their own fields so
 * unbind can detach their listeners. unbind can succeed only once, because it clears target first
 * and a second call finds it null.
 */
package com.zalmevia.fx51desk.favorites.manager;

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

public class FavoriteManagerActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; null means the bindings are already cleared.
     */
    private FavoriteManagerActivity target;

    /**
     * Each of these three holds one of the clickable action views (select, favorite, share, in
     * that order) so its listener can be removed in unbind.
     */
    private View view2131231187;
    private View view2131231180;
    private View view2131231188;

    @UiThread
    public FavoriteManagerActivity_ViewBinding(final FavoriteManagerActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.viewOperate = Utils.findRequiredView(source, R.id.view_operate, "field 'viewOperate'");
        // One lookup serves both the field and the click binding; castView then checks the type
        // before assigning tvSelect.
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
        target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", FxTextView.class);
        view2131231187 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite' and method 'onClick'");
        target.tvFavorite = Utils.castView(view, R.id.tv_favorite, "field 'tvFavorite'", FxTextView.class);
        view2131231180 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", FxTextView.class);
        view2131231188 = view;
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
        // Reads target into a local and clears the field before nulling the views, so a repeated
        // unbind fails fast instead of running twice.
        FavoriteManagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.viewOperate = null;
        target.tvSelect = null;
        target.tvFavorite = null;
        target.tvShare = null;
        target.txtNoContent = null;
        target.errorLayout = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // Removing each listener drops the anonymous click handler that still refers to the
        // activity.
        view2131231187.setOnClickListener(null);
        view2131231187 = null;
        view2131231180.setOnClickListener(null);
        view2131231180 = null;
        view2131231188.setOnClickListener(null);
        view2131231188 = null;
    }
}

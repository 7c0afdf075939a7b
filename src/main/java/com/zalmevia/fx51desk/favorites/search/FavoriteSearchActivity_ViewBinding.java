/*
 * Binds and unbinds the activity's five @BindView fields. The constructor looks up each required
 * view by id in source and assigns it, and ButterKnife's lookup throws if a view is missing or of
 * the wrong type. unbind nulls the same fields again.
 */
package com.zalmevia.fx51desk.favorites.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class FavoriteSearchActivity_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind, which uses it to reach the fields to clear.
     */
    private FavoriteSearchActivity target;

    @UiThread
    public FavoriteSearchActivity_ViewBinding(FavoriteSearchActivity target, View source) {
        this.target = target;

        target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
        target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", RecyclerView.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteSearchActivity target = this.target;
        // Nulling target right after this check makes any second unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewSearch = null;
        target.lvSearch = null;
        target.rlNoData = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

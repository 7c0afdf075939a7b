/*
 * Connects the five view fields of DirectionShareSearchActivity to views in its inflated layout
 * and clears them again. The constructor looks each one up by id in the given root view and casts
 * it to the field's type; Butter Knife's lookup throws if a view is absent or of another type.
 * unbind nulls the fields and may run only once per binding.
 */
package com.zalmevia.fx51desk.customershare.share.search.directionalsharesearch;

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

public class DirectionShareSearchActivity_ViewBinding implements Unbinder {
    private DirectionShareSearchActivity target;

    @UiThread
    public DirectionShareSearchActivity_ViewBinding(DirectionShareSearchActivity target, View source) {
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
        DirectionShareSearchActivity target = this.target;
        // A second unbind finds target already null and fails instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewSearch = null;
        target.lvSearch = null;
        target.rlNoData = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

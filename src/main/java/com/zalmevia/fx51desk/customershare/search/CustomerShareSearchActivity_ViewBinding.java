/*
 * Binds the five view fields of CustomerShareSearchActivity to views found under a source view,
 * and clears them again. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * fails if the view is absent or of another type and names the field in its message. unbind drops
 * all the references and may run only once.
 */
package com.zalmevia.fx51desk.customershare.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class CustomerShareSearchActivity_ViewBinding implements Unbinder {
    private CustomerShareSearchActivity target;

    @UiThread
    public CustomerShareSearchActivity_ViewBinding(CustomerShareSearchActivity target, View source) {
        this.target = target;

        // Each id must exist in the inflated layout, otherwise binding fails before the activity
        // can use the field.
        target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'recyclerView'", ZRecyclerView.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerShareSearchActivity target = this.target;
        // A second unbind throws because target is already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewSearch = null;
        target.recyclerView = null;
        target.rlNoData = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

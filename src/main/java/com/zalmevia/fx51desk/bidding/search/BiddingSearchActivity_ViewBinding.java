/*
 * Binds the activity's six view fields from the inflated layout and clears them again. The
 * constructor looks up each id in the source view and casts it to the field's type with
 * findRequiredViewAsType, which fails when a view is missing or of another type. unbind may run
 * once; afterwards all six fields are null.
 */
package com.zalmevia.fx51desk.bidding.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.PaneRecyclerView;

public class BiddingSearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value marks the bindings as already cleared.
     */
    private BiddingSearchActivity target;

    @UiThread
    public BiddingSearchActivity_ViewBinding(BiddingSearchActivity target, View source) {
        this.target = target;

        target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", PaneRecyclerView.class);
        target.txtSearchHint = Utils.findRequiredViewAsType(source, R.id.txt_search_hint, "field 'txtSearchHint'", FxTextView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BiddingSearchActivity target = this.target;
        // A second unbind throws instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so the binding no longer keeps the activity alive.
        this.target = null;

        target.viewSearch = null;
        target.recyclerView = null;
        target.txtSearchHint = null;
        target.txtNoContent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

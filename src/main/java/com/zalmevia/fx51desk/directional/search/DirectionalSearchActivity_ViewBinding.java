/*
 * Butter Knife binding for the search activity. The constructor looks up each of the five views by
 * id in the source view and stores it in the matching activity field, and it fails if a view is
 * missing or has the wrong type. unbind sets those fields back to null, so the activity must not
 * touch its views after unbinding.
 */
package com.zalmevia.fx51desk.directional.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;

public class DirectionalSearchActivity_ViewBinding implements Unbinder {
    private DirectionalSearchActivity target;

    @UiThread
    public DirectionalSearchActivity_ViewBinding(DirectionalSearchActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the exception thrown when a lookup fails.
        target.viewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'viewSearch'", FxSearchView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_recomment_list, "field 'recyclerView'", ZRecyclerView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DirectionalSearchActivity target = this.target;
        // Clearing target on the first call makes any second unbind throw instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewSearch = null;
        target.recyclerView = null;
        target.txtNoContent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

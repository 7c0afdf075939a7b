/*
 * Binds DirectionalActivity's annotated fields to views found in a source view and attaches the
 * click handler for the start-recommend button. The constructor does all the lookups at once, and
 * unbind reverses them, clearing the fields and the listener so the views are not held after the
 * screen is gone.
 */
package com.zalmevia.fx51desk.directional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class DirectionalActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; a null value marks the bindings as already
     * cleared.
     */
    private DirectionalActivity target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View startRecommendView;

    @UiThread
    public DirectionalActivity_ViewBinding(final DirectionalActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has the wrong type; the
        // quoted field name is used in that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_recomment_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.llNoContent = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'llNoContent'", LinearLayout.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_start_recommend, "method 'onViewClick'");
        startRecommendView = view;
        // The debouncing listener drops clicks that arrive in quick succession before forwarding
        // to onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DirectionalActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.llNoContent = null;
        target.errorLayout = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // Removing the listener drops its reference to the activity through the captured target.
        startRecommendView.setOnClickListener(null);
        startRecommendView = null;
    }
}

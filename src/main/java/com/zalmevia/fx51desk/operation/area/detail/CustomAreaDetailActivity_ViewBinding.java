/*
 * Binds CustomAreaDetailActivity's view fields from its inflated layout and routes delete-button
 * clicks to onViewClicked. The routing uses a debouncing listener that drops rapid repeat clicks.
 * Each required lookup fails with a message naming the field if the id is missing from the layout.
 * unbind reverses the binding by clearing the fields and the click listener; a second call throws
 * because the target is already gone.
 */
package com.zalmevia.fx51desk.operation.area.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CustomAreaDetailActivity_ViewBinding implements Unbinder {
    private CustomAreaDetailActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's fields are cleared.
     */
    private View deleteView;

    @UiThread
    public CustomAreaDetailActivity_ViewBinding(CustomAreaDetailActivity object, View view) {
        this.target = object;

        object.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        object.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click binding, so the error message names both.
        View deleteView = Utils.findRequiredView(view, R.id.txt_delete_operate, "field 'txtDeleteOperate' and method 'onViewClicked'");
        object.txtDeleteOperate = Utils.castView(deleteView, R.id.txt_delete_operate, "field 'txtDeleteOperate'", FxTextView.class);
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                object.onViewClicked(view);
            }
        });

        object.floatingTip = Utils.findRequiredViewAsType(view, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        object.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CustomAreaDetailActivity object = this.target;
        // target is cleared on the first unbind, and that is how a repeated call is detected.
        if (null == object) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        object.titleBar = null;
        object.recyclerView = null;
        object.txtDeleteOperate = null;
        object.floatingTip = null;
        object.loadingLayout = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}

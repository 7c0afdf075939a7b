/*
 * Butter Knife binding for DashboardUnShareActivity. The constructor finds each view by id in the
 * given root, casts it to the field's type and stores it on the activity, and it wires the select
 * and unshare texts to onViewClick. unbind undoes this by clearing the fields and the click
 * listeners, so the activity no longer holds the views.
 */
package com.zalmevia.fx51desk.dashboard.unshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class DashboardUnShareActivity_ViewBinding implements Unbinder {
    private DashboardUnShareActivity target;
    /**
     * The bound views are kept here so unbind can detach their click listeners after the
     * activity's fields are cleared.
     */
    private View txtSelectView;
    private View txtUnshareView;

    @UiThread
    public DashboardUnShareActivity_ViewBinding(final DashboardUnShareActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an IllegalStateException that names the field when the id is
        // not in the layout, and the cast fails the same way on a wrong type. A layout mismatch
        // therefore shows up at bind time.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        // The view is found once and used both for the field and for the click listener.
        view = Utils.findRequiredView(source, R.id.txt_select, "field 'txtSelect' and method 'onViewClick'");
        target.txtSelect = Utils.castView(view, R.id.txt_select, "field 'txtSelect'", FxTextView.class);
        txtSelectView = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // has run, so a double tap does not call onViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_unshare, "field 'txtUnshare' and method 'onViewClick'");
        target.txtUnshare = Utils.castView(view, R.id.txt_unshare, "field 'txtUnshare'", FxTextView.class);
        txtUnshareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardUnShareActivity target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.rlOperation = null;
        target.txtSelect = null;
        target.txtUnshare = null;
        target.llContent = null;
        target.txtNoContent = null;
        target.errorLayout = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // The listeners are removed through the saved views because the activity's fields have
        // already been cleared.
        txtSelectView.setOnClickListener(null);
        txtSelectView = null;
        txtUnshareView.setOnClickListener(null);
        txtUnshareView = null;
    }
}

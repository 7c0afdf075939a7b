/*
 * Binds the seven annotated views of DashboardShareUserActivity to their layout ids and clears
 * them again on unbind. The constructor looks up each view in the given root and casts it to the
 * field type; the lookups fail if a view is missing or has another type.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.view.IndexBar;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

/**
 * Holds the activity only between construction and unbind, so a second unbind can be detected.
 */
public class DashboardShareUserActivity_ViewBinding implements Unbinder {
    private DashboardShareUserActivity target;

    @UiThread
    public DashboardShareUserActivity_ViewBinding(DashboardShareUserActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.txtDialog = Utils.findRequiredViewAsType(source, R.id.txt_dialog, "field 'txtDialog'", FxTextView.class);
        target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txtNoData'", FxTextView.class);
        target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", IndexBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardShareUserActivity target = this.target;
        // unbind may run only once: the target is nulled first, so a repeated call throws instead
        // of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is set to null so the activity no longer holds its views.
        target.titleBar = null;
        target.txtDialog = null;
        target.txtNoData = null;
        target.indexBar = null;
        target.recyclerView = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

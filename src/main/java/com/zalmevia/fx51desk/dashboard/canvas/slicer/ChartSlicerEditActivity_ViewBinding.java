/*
 * Connects ChartSlicerEditActivity's annotated fields to the views of its inflated layout and
 * sends clicks on the reset button to onViewClicked. The constructor looks up each view by id, and
 * Utils fails the lookup if a view is absent or of the wrong type. It keeps the reset button in a
 * field so that its listener can be removed later. unbind clears every bound field and that
 * listener; it works once, and a second call throws because target is already null.
 */
package com.zalmevia.fx51desk.dashboard.canvas.slicer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartSlicerEditActivity_ViewBinding implements Unbinder {
    private ChartSlicerEditActivity target;

    /**
     * The reset button, kept so unbind can detach its click listener.
     */
    private View view2131231282;

    @UiThread
    public ChartSlicerEditActivity_ViewBinding(final ChartSlicerEditActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClipEditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.txt_reset_btn, "field 'txtResetBtn' and method 'onViewClicked'");
        target.txtResetBtn = Utils.castView(view, R.id.txt_reset_btn, "field 'txtResetBtn'", FxTextView.class);
        view2131231282 = view;
        // DebouncingOnClickListener drops rapid repeat taps before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChartSlicerEditActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the views makes any later unbind call throw.
        this.target = null;

        target.titleBar = null;
        target.etSearch = null;
        target.recyclerView = null;
        target.txtNoContent = null;
        target.txtResetBtn = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        view2131231282.setOnClickListener(null);
        view2131231282 = null;
    }
}

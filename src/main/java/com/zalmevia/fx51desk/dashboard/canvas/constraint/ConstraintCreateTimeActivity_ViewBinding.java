/*
 * Connects ConstraintCreateTimeActivity's annotated view fields and its onViewClick handler to the
 * views under a given root view, and undoes that in unbind. The constructor looks up each view by
 * id; findRequiredView and its variants fail with the quoted field description if the view is
 * absent or has the wrong type. It keeps the two date cells so that unbind can detach their click
 * listeners.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ConstraintCreateTimeActivity_ViewBinding implements Unbinder {
    private ConstraintCreateTimeActivity target;
    /**
     * Held only so that unbind can remove the click listeners from the two date cells.
     */
    private View startDateView;
    private View endDateView;

    @UiThread
    public ConstraintCreateTimeActivity_ViewBinding(final ConstraintCreateTimeActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field \'titleBar\'", TitleBar.class);
        target.grpTime = Utils.findRequiredViewAsType(source, R.id.grp_time, "field \'grpTime\'", RadioGroup.class);
        target.llAbsolute = Utils.findRequiredViewAsType(source, R.id.ll_absolute, "field \'llAbsolute\'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.scv_start_date, "field \'scvStartDate\' and method \'onViewClick\'");
        target.scvStartDate = Utils.castView(view, R.id.scv_start_date, "field \'scvStartDate\'", SelectCellView.class);
        startDateView = view;
        // The debounced listener forwards taps to onViewClick, where the view id selects the start
        // or the end date.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scv_end_date, "field \'scvEndDate\' and method \'onViewClick\'");
        target.scvEndDate = Utils.castView(view, R.id.scv_end_date, "field \'scvEndDate\'", SelectCellView.class);
        endDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.llRelative = Utils.findRequiredViewAsType(source, R.id.ll_relative, "field \'llRelative\'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_time, "field \'recyclerView\'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConstraintCreateTimeActivity target = this.target;
        // A second unbind call throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, so the activity holds no views after unbinding.
        target.titleBar = null;
        target.grpTime = null;
        target.llAbsolute = null;
        target.scvStartDate = null;
        target.scvEndDate = null;
        target.llRelative = null;
        target.recyclerView = null;

        startDateView.setOnClickListener(null);
        startDateView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
    }
}

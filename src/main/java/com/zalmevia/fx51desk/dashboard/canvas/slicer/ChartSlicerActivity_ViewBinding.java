/*
 * Connects ChartSlicerActivity's view fields to views in its layout and sends taps on the
 * add-slicer view to onViewClicked. unbind undoes this. Every lookup is required, so a missing id
 * fails at bind time. The click listener is a DebouncingOnClickListener, which ignores rapid
 * repeated taps.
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
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartSlicerActivity_ViewBinding implements Unbinder {
    private ChartSlicerActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's fields are cleared.
     */
    private View viewTxtAddSlicer;

    @UiThread
    public ChartSlicerActivity_ViewBinding(final ChartSlicerActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.txtContentTitle = Utils.findRequiredViewAsType(source, R.id.txt_content_title, "field 'txtContentTitle'", FxTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
        // Looked up as a plain view first, because it is both a field and a click target; it is
        // cast for the field and keeps the listener.
        view = Utils.findRequiredView(source, R.id.txt_add_slicer, "field 'txtAddSlicer' and method 'onViewClicked'");
        target.txtAddSlicer = Utils.castView(view, R.id.txt_add_slicer, "field 'txtAddSlicer'", FxTextView.class);
        viewTxtAddSlicer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChartSlicerActivity target = this.target;
        // unbind works once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.txtContentTitle = null;
        target.recyclerView = null;
        target.txtAddSlicer = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // Removes the listener so the view no longer reaches the activity through it.
        viewTxtAddSlicer.setOnClickListener(null);
        viewTxtAddSlicer = null;
    }
}

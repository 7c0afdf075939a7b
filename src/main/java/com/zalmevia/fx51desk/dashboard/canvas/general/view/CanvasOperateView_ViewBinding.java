/*
 * Connects CanvasOperateView to its inflated layout: for each of the four items it stores the
 * icon, the label and the container in the view's fields, and wires the container's click to
 * onViewClick. Items are bound in the order type, drill, edit, slicer. unbind undoes every step,
 * nulling the twelve fields and detaching the four listeners, and throws if called a second time.
 * Construction is marked for the UI thread.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class CanvasOperateView_ViewBinding implements Unbinder {
    private CanvasOperateView target;

    /**
     * Container references kept solely so unbind can clear their click listeners; they are the
     * same objects as the container fields on the target.
     */
    private View viewChartType;
    private View viewChartDrill;
    private View viewChartEdit;
    private View viewChartSlicer;

    @UiThread
    public CanvasOperateView_ViewBinding(final CanvasOperateView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view is not the requested
        // class, using the quoted text to name the field in the message.
        target.imgChartType = Utils.findRequiredViewAsType(source, R.id.img_chart_type, "field 'imgChartType'", ImageView.class);
        target.txtChartType = Utils.findRequiredViewAsType(source, R.id.txt_chart_type, "field 'txtChartType'", FxTextView.class);
        // The container is looked up once as a plain View and then cast for the field, so the same
        // instance serves as field value and listener holder.
        view = Utils.findRequiredView(source, R.id.rl_chart_type, "field 'rlChartType' and method 'onViewClick'");
        target.rlChartType = Utils.castView(view, R.id.rl_chart_type, "field 'rlChartType'", RelativeLayout.class);
        viewChartType = view;
        // The debouncing wrapper filters rapid repeated taps before forwarding the view to
        // onViewClick, which maps it to code 0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.imgChartDrill = Utils.findRequiredViewAsType(source, R.id.img_chart_drill, "field 'imgChartDrill'", ImageView.class);
        target.txtChartDrill = Utils.findRequiredViewAsType(source, R.id.txt_chart_drill, "field 'txtChartDrill'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_chart_drill, "field 'rlChartDrill' and method 'onViewClick'");
        target.rlChartDrill = Utils.castView(view, R.id.rl_chart_drill, "field 'rlChartDrill'", RelativeLayout.class);
        viewChartDrill = view;
        // Forwards drill taps; onViewClick maps them to code 1.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.imgChartEdit = Utils.findRequiredViewAsType(source, R.id.img_chart_edit, "field 'imgChartEdit'", ImageView.class);
        target.txtChartEdit = Utils.findRequiredViewAsType(source, R.id.txt_chart_edit, "field 'txtChartEdit'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_chart_edit, "field 'rlChartEdit' and method 'onViewClick'");
        target.rlChartEdit = Utils.castView(view, R.id.rl_chart_edit, "field 'rlChartEdit'", RelativeLayout.class);
        viewChartEdit = view;
        // Forwards edit taps; onViewClick maps them to code 2.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.imgChartSlicer = Utils.findRequiredViewAsType(source, R.id.img_chart_slicer, "field 'imgChartSlicer'", ImageView.class);
        target.txtChartSlicer = Utils.findRequiredViewAsType(source, R.id.txt_chart_slicer, "field 'txtChartSlicer'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_chart_slicer, "field 'rlChartSlicer' and method 'onViewClick'");
        target.rlChartSlicer = Utils.castView(view, R.id.rl_chart_slicer, "field 'rlChartSlicer'", RelativeLayout.class);
        viewChartSlicer = view;
        // Forwards slicer taps; onViewClick maps them to code 3.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CanvasOperateView target = this.target;
        // Clearing target first turns a second call into this exception rather than work on
        // cleared state below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgChartType = null;
        target.txtChartType = null;
        target.rlChartType = null;
        target.imgChartDrill = null;
        target.txtChartDrill = null;
        target.rlChartDrill = null;
        target.imgChartEdit = null;
        target.txtChartEdit = null;
        target.rlChartEdit = null;
        target.imgChartSlicer = null;
        target.txtChartSlicer = null;
        target.rlChartSlicer = null;

        // Removing the listeners drops the anonymous classes that hold the target, so the
        // containers no longer reach its onViewClick.
        viewChartType.setOnClickListener(null);
        viewChartType = null;
        viewChartDrill.setOnClickListener(null);
        viewChartDrill = null;
        viewChartEdit.setOnClickListener(null);
        viewChartEdit = null;
        viewChartSlicer.setOnClickListener(null);
        viewChartSlicer = null;
    }
}

/*
 * Binds CanvasDrillOperateView's fields to the views in its inflated layout and routes taps on the
 * drill and detail rows to onViewClicked. The constructor is marked for the UI thread. unbind
 * reverses the work, clearing the fields and detaching both click listeners, and may be called
 * only once.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class CanvasDrillOperateView_ViewBinding implements Unbinder {
    private CanvasDrillOperateView target;

    /**
     * Kept only so unbind can remove the listeners installed on these two rows.
     */
    private View viewCanvasOperateDrill;
    private View viewCanvasOperateDetail;

    @UiThread
    public CanvasDrillOperateView_ViewBinding(final CanvasDrillOperateView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
        // names the field or method in that error message.
        target.imgCanvasOperateDrill = Utils.findRequiredViewAsType(source, R.id.img_canvas_operate_drill, "field 'imgCanvasOperateDrill'", ImageView.class);
        target.txtCanvasOperateDrill = Utils.findRequiredViewAsType(source, R.id.txt_canvas_operate_drill, "field 'txtCanvasOperateDrill'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.ll_canvas_operate_drill, "field 'llCanvasOperateDrill' and method 'onViewClicked'");
        target.llCanvasOperateDrill = Utils.castView(view, R.id.ll_canvas_operate_drill, "field 'llCanvasOperateDrill'", LinearLayout.class);
        viewCanvasOperateDrill = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards the
        // tapped view, whose id onViewClicked switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The detail row gets a listener but no field, matching the view class, which declares
        // none for it.
        view = Utils.findRequiredView(source, R.id.ll_canvas_operate_detail, "method 'onViewClicked'");
        viewCanvasOperateDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CanvasDrillOperateView target = this.target;
        // Nulling target first makes a second unbind fail here instead of working on fields that
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCanvasOperateDrill = null;
        target.txtCanvasOperateDrill = null;
        target.llCanvasOperateDrill = null;

        viewCanvasOperateDrill.setOnClickListener(null);
        viewCanvasOperateDrill = null;
        viewCanvasOperateDetail.setOnClickListener(null);
        viewCanvasOperateDetail = null;
    }
}

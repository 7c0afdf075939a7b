/*
 * Wires the views of ChartCreateConfigActivity's layout into its fields and sends clicks on five
 * of them to its single onViewClicked handler, which tells them apart by the view passed in. The
 * constructor looks up each id under the given source view and assigns the typed view to the
 * activity. For the clickable views it also keeps the raw View in a private field. unbind may be
 * called only once after construction: it nulls the activity's view fields, then uses those kept
 * views to detach their listeners.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartCreateConfigActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity's fields; the first unbind sets it to null, which
     * makes a second call throw.
     */
    private ChartCreateConfigActivity target;

    /**
     * Raw views of the five clickable widgets, kept only so unbind can remove the listeners
     * attached in the constructor.
     */
    private View viewScvDisplayField;
    private View viewTxtMeasure;
    private View viewTxtGroup;
    private View viewTxtCancel;
    private View viewTxtNext;

    @UiThread
    public ChartCreateConfigActivity_ViewBinding(final ChartCreateConfigActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup: the untyped view is found first so the same object can
        // both be cast into the activity field and receive a listener.
        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.llConfigTable = Utils.findRequiredViewAsType(source, R.id.ll_config_table, "field 'llConfigTable'", LinearLayout.class);
        target.llConfigChart = Utils.findRequiredViewAsType(source, R.id.ll_config_chart, "field 'llConfigChart'", LinearLayout.class);
        // The quoted description appears in the error raised when the id is missing from the
        // layout, so a required lookup fails at once instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.scv_display_field, "field 'scvDisplayField' and method 'onViewClicked'");
        target.scvDisplayField = Utils.castView(view, R.id.scv_display_field, "field 'scvDisplayField'", SelectCellView.class);
        viewScvDisplayField = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding; all five
        // clickable views share one target method, so onViewClicked must distinguish them by the
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtTitleMmeasure = Utils.findRequiredViewAsType(source, R.id.txt_title_measure, "field 'txtTitleMmeasure'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.txt_measure, "field 'txtMeasure' and method 'onViewClicked'");
        target.txtMeasure = Utils.castView(view, R.id.txt_measure, "field 'txtMeasure'", FxTextView.class);
        viewTxtMeasure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtTitleGroup = Utils.findRequiredViewAsType(source, R.id.txt_title_group, "field 'txtTitleGroup'", FxTextView.class);
        view = Utils.findRequiredView(source, R.id.txt_group, "field 'txtGroup' and method 'onViewClicked'");
        target.txtGroup = Utils.castView(view, R.id.txt_group, "field 'txtGroup'", FxTextView.class);
        viewTxtGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerViewGroup = Utils.findRequiredViewAsType(source, R.id.recyclerView_group, "field 'recyclerViewGroup'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onViewClicked'");
        target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", FxTextView.class);
        viewTxtCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'onViewClicked'");
        target.txtNext = Utils.castView(view, R.id.txt_next, "field 'txtNext'", FxTextView.class);
        viewTxtNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and cleared before any view is nulled, so a repeated call
        // hits the null check and throws.
        ChartCreateConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.llConfigTable = null;
        target.llConfigChart = null;
        target.scvDisplayField = null;
        target.txtTitleMmeasure = null;
        target.txtMeasure = null;
        target.txtTitleGroup = null;
        target.txtGroup = null;
        target.recyclerViewGroup = null;
        target.txtCancel = null;
        target.txtNext = null;
        target.rlOperation = null;
        target.floatingTip = null;

        // Listeners are removed through the kept views, since the activity's own fields are
        // already null at this point.
        viewScvDisplayField.setOnClickListener(null);
        viewScvDisplayField = null;
        viewTxtMeasure.setOnClickListener(null);
        viewTxtMeasure = null;
        viewTxtGroup.setOnClickListener(null);
        viewTxtGroup = null;
        viewTxtCancel.setOnClickListener(null);
        viewTxtCancel = null;
        viewTxtNext.setOnClickListener(null);
        viewTxtNext = null;
    }
}

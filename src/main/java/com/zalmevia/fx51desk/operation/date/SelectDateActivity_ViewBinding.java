/*
 * Connects SelectDateActivity's annotated fields and its click handler to the views of its
 * inflated layout. The constructor looks up each required view by id and casts it into the
 * target's field. For the four clickable views it also keeps the view and sets a debouncing
 * listener that forwards to onViewClick. unbind reverses all of this: it nulls the target's
 * fields, removes each stored listener and drops the references, and it may run only once.
 */
package com.zalmevia.fx51desk.operation.date;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class SelectDateActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private SelectDateActivity target;

    /**
     * These four fields keep the clickable views so unbind can detach their listeners after the
     * target's own fields have been nulled.
     */
    private View view2131231109;
    private View view2131231102;
    private View view2131231281;
    private View view2131231303;

    @UiThread
    public SelectDateActivity_ViewBinding(final SelectDateActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // One lookup serves both the field and the click handler, so the message names both; the
        // required lookup fails with that message when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.scv_start_date, "field 'scvStartDate' and method 'onViewClick'");
        target.scvStartDate = Utils.castView(view, R.id.scv_start_date, "field 'scvStartDate'", SelectCellView.class);
        view2131231109 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not open the
        // picker twice or post the result twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scv_end_date, "field 'scvEndDate' and method 'onViewClick'");
        target.scvEndDate = Utils.castView(view, R.id.scv_end_date, "field 'scvEndDate'", SelectCellView.class);
        view2131231102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onViewClick'");
        target.txtReset = Utils.castView(view, R.id.txt_reset, "field 'txtReset'", FxTextView.class);
        view2131231281 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_sure, "field 'txtSure' and method 'onViewClick'");
        target.txtSure = Utils.castView(view, R.id.txt_sure, "field 'txtSure'", FxTextView.class);
        view2131231303 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDateActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.scvStartDate = null;
        target.scvEndDate = null;
        target.txtReset = null;
        target.txtSure = null;

        view2131231109.setOnClickListener(null);
        view2131231109 = null;
        view2131231102.setOnClickListener(null);
        view2131231102 = null;
        view2131231281.setOnClickListener(null);
        view2131231281 = null;
        view2131231303.setOnClickListener(null);
        view2131231303 = null;
    }
}

/*
 * Connects the activity's view fields to views in its inflated layout and routes taps on the
 * cancel and confirm buttons to onViewClick; unbind undoes both and may be called only once.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconstraint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartCreateConstraintActivity_ViewBinding implements Unbinder {
    private ChartCreateConstraintActivity target;

    /**
     * The two clickable views are kept so that unbind can remove the listeners set on them.
     */
    private View view2131231200;
    private View view2131231303;

    @UiThread
    public ChartCreateConstraintActivity_ViewBinding(final ChartCreateConstraintActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the view is absent from source or is of another type,
        // naming the field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_constraint, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onViewClick'");
        target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", FxTextView.class);
        view2131231200 = view;
        // A debouncing listener drops a second click that arrives before the first is handled, so
        // a quick double tap on confirm calls onViewClick once.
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
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChartCreateConstraintActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind hits the check above and
        // throws instead of clearing again.
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.txtCancel = null;
        target.txtSure = null;
        target.rlOperation = null;
        target.floatingTip = null;
        target.loadingLayout = null;

        // Removing the click listeners means the views no longer hold the activity through the
        // anonymous listener objects.
        view2131231200.setOnClickListener(null);
        view2131231200 = null;
        view2131231303.setOnClickListener(null);
        view2131231303 = null;
    }
}

/*
 * Binds the title bar, chart type list and floating tip of ChartCreateTypeActivity's layout into
 * its fields, and each lookup fails if its id is missing from the source view. unbind nulls those
 * three fields and may be called only once.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartCreateTypeActivity_ViewBinding implements Unbinder {
    private ChartCreateTypeActivity target;

    @UiThread
    public ChartCreateTypeActivity_ViewBinding(ChartCreateTypeActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_chart_type, "field 'recyclerView'", RecyclerView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChartCreateTypeActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw rather than silently
        // repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.floatingTip = null;
    }
}

/*
 * Attaches the four views of ChartConfigGroupFieldActivity to its fields by id, and later clears
 * them again. sView must contain all four ids, because each lookup is required. unbind may run
 * only once per binding.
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
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartConfigGroupFieldActivity_ViewBinding implements Unbinder {
    private ChartConfigGroupFieldActivity activity;

    @UiThread
    public ChartConfigGroupFieldActivity_ViewBinding(ChartConfigGroupFieldActivity activity, View sView) {
        this.activity = activity;
        activity.titleBar = Utils.findRequiredViewAsType(sView, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        activity.txtTitle = Utils.findRequiredViewAsType(sView, R.id.txt_title, "field 'txtTitle'", FxTextView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(sView, R.id.recyclerView_group, "field 'recyclerView'", RecyclerView.class);
        activity.floatingTip = Utils.findRequiredViewAsType(sView, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling this.activity first makes a second unbind throw instead of clearing again.
        // Afterwards the activity's view fields are null, so nothing may touch them.
        ChartConfigGroupFieldActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.titleBar = null;
            activity.txtTitle = null;
            activity.recyclerView = null;
            activity.floatingTip = null;
        }
    }
}

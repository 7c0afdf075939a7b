/*
 * Binds the activity's six annotated view fields to their views by id when constructed, and sets
 * them back to null in unbind.
 */
package com.zalmevia.fx51desk.dashboard.canvas.copy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class ChartCopyActivity_ViewBinding implements Unbinder {
    private ChartCopyActivity target;

    @UiThread
    public ChartCopyActivity_ViewBinding(ChartCopyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when an id is missing or its
        // view has another type, so the layout needs all six ids with these view types.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.txtContentTitle = Utils.findRequiredViewAsType(source, R.id.txt_content_title, "field 'txtContentTitle'", FxTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChartCopyActivity target = this.target;
        // The first unbind nulls target, so a second call fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.txtContentTitle = null;
        target.recyclerView = null;
        target.txtNoContent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

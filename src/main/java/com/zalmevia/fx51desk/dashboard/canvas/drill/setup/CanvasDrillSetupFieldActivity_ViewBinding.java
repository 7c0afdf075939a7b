/*
 * Binds the activity's view fields to views found by id under the given root, and clears them
 * again on unbind. A missing or wrongly typed view fails at bind time with a message naming the
 * field.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class CanvasDrillSetupFieldActivity_ViewBinding implements Unbinder
{
    /**
     * Held until unbind; a null value afterwards marks the binding as cleared.
     */
    private CanvasDrillSetupFieldActivity target;

    @UiThread
    public CanvasDrillSetupFieldActivity_ViewBinding(CanvasDrillSetupFieldActivity target, View source)
    {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", FxTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'recyclerView'", RecyclerView.class);
        target.txtNoContent = Utils.findRequiredViewAsType(source, R.id.txt_no_content, "field 'txtNoContent'", FxTextView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CanvasDrillSetupFieldActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views, so any use of them
        // after unbind finds null.
        target.titleBar = null;
        target.txtTitle = null;
        target.recyclerView = null;
        target.txtNoContent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

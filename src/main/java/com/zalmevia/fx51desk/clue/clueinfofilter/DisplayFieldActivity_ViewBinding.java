/*
 * Binds the six annotated view fields of DisplayFieldActivity from an inflated root view, and
 * clears them later. The constructor looks up each id under the given view and assigns the result
 * to the matching field. unbind sets the same fields to null and can succeed only once.
 */
package com.zalmevia.fx51desk.clue.clueinfofilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class DisplayFieldActivity_ViewBinding implements Unbinder {
    private DisplayFieldActivity target;

    @UiThread
    public DisplayFieldActivity_ViewBinding(DisplayFieldActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is missing or the
        // view has a different type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_display_field, "field 'recyclerView'", RecyclerView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DisplayFieldActivity target = this.target;
        // A second unbind fails at once, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.llContent = null;
        target.recyclerView = null;
        target.floatingTip = null;
        target.errorLayout = null;
        target.loadingLayout = null;
    }
}

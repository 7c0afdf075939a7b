/*
 * Binds the four views of ClueStatusActivity by id into its fields, failing at once when a view is
 * missing or of the wrong type, and clears those fields again in unbind.
 */
package com.zalmevia.fx51desk.clue.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

/**
 * 线索状态页面
 */

public class ClueStatusActivity_ViewBinding implements Unbinder {

    private ClueStatusActivity target;

    @UiThread
    public ClueStatusActivity_ViewBinding(ClueStatusActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws with the quoted field name in its message when the id is
        // absent or the type does not match.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_status, "field 'recyclerView'", RecyclerView.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClueStatusActivity target = this.target;
        // Unbinding works once: target is nulled first, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}

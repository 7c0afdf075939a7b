/*
 * Fills the activity's five @BindView fields by looking up each id in the given root view and
 * casting it to the field's type. A missing view or a wrong type fails at construction time.
 * unbind nulls those fields again and can only succeed once.
 */
package com.zalmevia.fx51desk.customershare.share.intelligentshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;

public class IntelligentShareActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; that null is how a repeated unbind is detected.
     */
    private IntelligentShareActivity target;

    @UiThread
    public IntelligentShareActivity_ViewBinding(IntelligentShareActivity target, View source) {
        this.target = target;

        // The string names the field so that a failed lookup reports which binding is missing.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_recomment_list, "field 'recyclerView'", ZSwipeRefreshRecyclerView.class);
        target.rlNoContentParent = Utils.findRequiredViewAsType(source, R.id.rl_no_content_parent, "field 'rlNoContentParent'", RelativeLayout.class);
        target.floatingTip = Utils.findRequiredViewAsType(source, R.id.floating_tip, "field 'floatingTip'", FloatingTipView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntelligentShareActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity
        // once unbind returns.
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.rlNoContentParent = null;
        target.floatingTip = null;
        target.loadingLayout = null;
    }
}
